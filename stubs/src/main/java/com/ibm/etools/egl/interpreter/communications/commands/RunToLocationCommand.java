// Stand-in for the EGL interpreter (outside code, not on any registry): RunToLocationCommand, only the members this program calls.
package com.ibm.etools.egl.interpreter.communications.commands;

/** Run to a line of a file, optionally skipping breakpoints on the way. */
public class RunToLocationCommand extends Command {
	private final String file;
	private final int line;
	private final boolean skipBreakpoints;

	public RunToLocationCommand(String file, int line, boolean skipBreakpoints) {
		super(6);
		this.file = file;
		this.line = line;
		this.skipBreakpoints = skipBreakpoints;
	}

	public String getFile() {
		return file;
	}

	public int getLine() {
		return line;
	}

	public boolean isSkipBreakpoints() {
		return skipBreakpoints;
	}
}
