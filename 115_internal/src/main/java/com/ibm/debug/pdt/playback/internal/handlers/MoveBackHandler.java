package com.ibm.debug.pdt.playback.internal.handlers;

/**
 * Moves the playback window back in time.
 *
 */
public class MoveBackHandler extends AbstractPlaybackControlHandler {

	@Override
	protected int getPlaybackControlID() {
		// Control ID sent by the base class for moving back.
		return 1;
	}
}
