package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * View search path request (227): asks the engine for the search path it uses to find view
 * files; the engine answers with an {@link ERepViewSearchPath}. The request has no fields after
 * the header.
 */
public class EReqViewSearchPath extends EPDC_Request
{
	public EReqViewSearchPath(EPDC_EngineSession engineSession)
	{
		super(IEPDCConstants.Remote_ViewSearchPath, engineSession);
	}

	EReqViewSearchPath(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
	}

	@Override
	public String getDescription()
	{
		return "Get view search path"; //$NON-NLS-1$
	}
}
