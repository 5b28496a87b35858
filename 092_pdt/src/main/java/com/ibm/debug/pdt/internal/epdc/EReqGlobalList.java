package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 
 * EPDC Request to get a list of global variables from the engine.
*/

public class EReqGlobalList extends EPDC_Request {

	/**
	 * Construct a EReqGlobalList object from an incoming byte array.
	 * 
	 * @param header The already read header bytes
	 * @param dataIn The data stream
	 * @param engineSession The engine session
	 */
	public EReqGlobalList(byte[] header, DataInputStream dataIn, EPDC_EngineSession engineSession)
			throws IOException
	{
		// This request has no fields beyond the header, so nothing more is read.
		super(header, dataIn, engineSession);
	}

	/**
	 * Construct a EReqGlobalList object.
	 * 
	 * @param engineSession The engine session
	 */
	public EReqGlobalList(EPDC_EngineSession engineSession)
	{
		super(69, engineSession);
	}

	/**
	 * Left empty because there are no fields to dump.
	 */
	public void writeEPDC(DataOutputStream out) throws IOException {
	}

	public String getDescription() {
		return "Get list of global variables";
	}
}
