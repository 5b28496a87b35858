/*
 * Playback request preset to type 4, which the parent describes as "Query playback", with memory 0
 * and no options.
 */
package com.ibm.debug.pdt.internal.epdc;

/*
 *	This is used to query playback.
 */
public class EReqPlaybackQuery extends EReqPlayback {

//////////////////////////////////////////////////////////////////////////////////////////////////
// Constructor Methods
//////////////////////////////////////////////////////////////////////////////////////////////////

	public EReqPlaybackQuery(EPDC_EngineSession engineSession) {
		super(engineSession, 4);
	}

}
