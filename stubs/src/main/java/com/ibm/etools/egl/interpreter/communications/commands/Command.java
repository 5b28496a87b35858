// Stand-in for the EGL interpreter (outside code, not on any registry): Command, only the members this program calls.
package com.ibm.etools.egl.interpreter.communications.commands;

/** A debug command sent to the interpreter, identified by its code. */
public abstract class Command {
	private final int code;

	protected Command(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
