// Stand-in for the EGL interpreter (outside code, not on any registry): StepOverCommand, only the members this program calls.
package com.ibm.etools.egl.interpreter.communications.commands;

/** Carries the id of the frame the step starts in. */
public class StepOverCommand extends Command {
	public static final StepOverCommand singleton = new StepOverCommand(-1);
	private final int frameId;

	public StepOverCommand(int frameId) {
		super(3);
		this.frameId = frameId;
	}

	public int getFrameId() {
		return frameId;
	}
}
