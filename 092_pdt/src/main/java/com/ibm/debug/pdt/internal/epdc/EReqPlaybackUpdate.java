package com.ibm.debug.pdt.internal.epdc;

/*
 *	This is used to update playback.
 */
public class EReqPlaybackUpdate extends EReqPlayback {

//////////////////////////////////////////////////////////////////////////////////////////////////
// Constructor Methods
//////////////////////////////////////////////////////////////////////////////////////////////////


	/**
	* Constructor
	* @param engineSession
	* @param memory maximum amount of memory to reserve	for playback
	* @param options list of playback options
	*/
	public EReqPlaybackUpdate(EPDC_EngineSession engineSession, int memory, EReqPlaybackOptions[] options) {
		// Type 3 is update, with the same layout as start. Null options send none.
		super(engineSession, 3, memory, options);
	}

}
