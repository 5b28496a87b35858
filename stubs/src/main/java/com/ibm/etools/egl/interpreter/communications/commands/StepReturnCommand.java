// Stand-in for the EGL interpreter (outside code, not on any registry): StepReturnCommand, only the members this program calls.
package com.ibm.etools.egl.interpreter.communications.commands;

/** Carries the id of the frame the step starts in. */
public class StepReturnCommand extends Command {
	public static final StepReturnCommand singleton = new StepReturnCommand(-1);
	private final int frameId;

	public StepReturnCommand(int frameId) {
		super(4);
		this.frameId = frameId;
	}

	public int getFrameId() {
		return frameId;
	}
}
