package com.ibm.debug.pdt.internal.epdc;

/*
 *	This is used to start playback.
 */
public class EReqPlaybackStart extends EReqPlayback {

//////////////////////////////////////////////////////////////////////////////////////////////////
// Constructor Methods
//////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	* Constructor
	* @param engineSession
	* @param memory maximum amount of memory to reserve	for playback
	* @param options list of playback options
	*/
	public EReqPlaybackStart(EPDC_EngineSession engineSession, int memory, EReqPlaybackOptions[] options) {
		// Type 1 is start. Null options send a count of 0 and offset 0.
		super(engineSession, 1, memory, options);
	}

}
