package com.ibm.debug.pdt.playback.internal.handlers;

/**
 * Moves the playback window forward in time.
 *
 */
public class MoveForwardHandler extends AbstractPlaybackControlHandler {

	@Override
	protected int getPlaybackControlID() {
		// Control ID sent by the base class for moving forward.
		return 2;
	}

}
