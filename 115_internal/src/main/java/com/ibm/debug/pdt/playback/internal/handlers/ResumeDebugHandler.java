package com.ibm.debug.pdt.playback.internal.handlers;

/**
 * Resumes or restores the debug session back to the state it 
 * was in at the current point in playback time.
 */
public class ResumeDebugHandler extends AbstractPlaybackControlHandler {

	@Override
	protected int getPlaybackControlID() {
		// Control ID sent by the base class to resume the debug session.
		return 3;
	}

}
