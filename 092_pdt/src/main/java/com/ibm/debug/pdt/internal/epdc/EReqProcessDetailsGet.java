package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks the engine for the columns of its process list; the engine answers with
 * ERepProcessDetailsGet. The request has no fields beyond the base header.
 */
public class EReqProcessDetailsGet extends EPDC_Request
{
	public EReqProcessDetailsGet(EPDC_EngineSession engineSession)
	{
		super(IEPDCConstants.Remote_ProcessDetailsGet, engineSession);
	}

	EReqProcessDetailsGet(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(byteBuffer, dis, engineSession);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
	}

	@Override
	public String getDescription()
	{
		return "Get process list columns"; //$NON-NLS-1$
	}
}
