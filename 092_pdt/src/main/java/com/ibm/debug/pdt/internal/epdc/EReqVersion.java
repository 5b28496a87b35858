package com.ibm.debug.pdt.internal.epdc;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Version request (66), the first request of a session: tells the engine the highest EPDC level
 * this side speaks. The engine answers with the level both use (see ERepVersion), which the engine
 * session then takes as its negotiated level.
 * <p>
 * Request format after the header: the level (int).
 */
public class EReqVersion extends EPDC_Request
{
	/** The highest EPDC level the requests and replies of this side know */
	public static final int FRONT_END_VERSION = 311;

	private static final int FIXED_LENGTH = 4;

	public EReqVersion(EPDC_EngineSession engineSession)
	{
		super(66, engineSession);
	}

	@Override
	int getFixedLen()
	{
		return super.getFixedLen() + FIXED_LENGTH;
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeInt(FRONT_END_VERSION);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Version", FRONT_END_VERSION); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Version"; //$NON-NLS-1$
	}
}
