package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * EPDC Request to get the filters the engine offers for local variables (ERepLocalFilterList).
 * Engines that announce FCT_MONITOR_LOCALFILTERS accept it.
 */
public class EReqLocalFilterList extends EPDC_Request {

	public EReqLocalFilterList(byte[] header, DataInputStream dataIn, EPDC_EngineSession engineSession)
			throws IOException
	{
		super(header, dataIn, engineSession);
	}

	public EReqLocalFilterList(EPDC_EngineSession engineSession)
	{
		super(IEPDCConstants.Remote_LocalFilterList, engineSession);
	}

	public void writeEPDC(DataOutputStream out) throws IOException {
	}

	public String getDescription() {
		return "Get list of local filters";
	}
}
