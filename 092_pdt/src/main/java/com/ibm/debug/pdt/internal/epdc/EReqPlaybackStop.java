/*
 * Playback request preset to type 2, which the parent describes as "Stop playback", with memory 0
 * and no options.
 */
package com.ibm.debug.pdt.internal.epdc;

/*
 *	This is used to stop playback.
 */
public class EReqPlaybackStop extends EReqPlayback {

//////////////////////////////////////////////////////////////////////////////////////////////////
// Constructor Methods
//////////////////////////////////////////////////////////////////////////////////////////////////

	public EReqPlaybackStop(EPDC_EngineSession engineSession) {
		super(engineSession, 2);
	}

}
