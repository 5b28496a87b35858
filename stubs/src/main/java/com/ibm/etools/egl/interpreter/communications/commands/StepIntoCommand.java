// Stand-in for the EGL interpreter (outside code, not on any registry): StepIntoCommand, only the members this program calls.
package com.ibm.etools.egl.interpreter.communications.commands;

public class StepIntoCommand extends Command {
	public static final StepIntoCommand singleton = new StepIntoCommand();

	private StepIntoCommand() {
		super(2);
	}
}
