// Stand-in for the EGL interpreter (outside code, not on any registry): RunCommand, only the members this program calls.
package com.ibm.etools.egl.interpreter.communications.commands;

public class RunCommand extends Command {
	public static final RunCommand singleton = new RunCommand();

	private RunCommand() {
		super(1);
	}
}
