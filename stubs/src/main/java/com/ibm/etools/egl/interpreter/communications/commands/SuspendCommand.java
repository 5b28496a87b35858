// Stand-in for the EGL interpreter (outside code, not on any registry): SuspendCommand, only the members this program calls.
package com.ibm.etools.egl.interpreter.communications.commands;

public class SuspendCommand extends Command {
	public static final SuspendCommand singleton = new SuspendCommand();

	private SuspendCommand() {
		super(5);
	}
}
