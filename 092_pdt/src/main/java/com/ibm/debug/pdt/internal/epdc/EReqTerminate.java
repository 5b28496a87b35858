package com.ibm.debug.pdt.internal.epdc;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Terminate request (25): the engine ends the program it debugs; its reply (25) ends the process
 * of the model. The engine stays connected, so that it can start the program again.
 * <p>
 * Request format after the header: the terminate type (byte: 0 terminate, 2 abend), 3 reserved
 * bytes.
 */
public class EReqTerminate extends EPDC_Request
{
	private static final int FIXED_LENGTH = 4;

	private byte _terminateType;

	public EReqTerminate(byte terminateType, EPDC_EngineSession engineSession)
	{
		super(25, engineSession);
		_terminateType = terminateType;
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
		dos.writeByte(_terminateType);
		dos.write(new byte[3]); // reserved
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Terminate_Type", _terminateType); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Terminate program"; //$NON-NLS-1$
	}
}
