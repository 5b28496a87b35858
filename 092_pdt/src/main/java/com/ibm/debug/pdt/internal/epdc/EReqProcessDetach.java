package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Process detach request (47): the engine detaches from the process; the detach type tells what becomes of it (kill, keep stopped or release).
 * <p>
 * Request format after the header: Detach_Type (byte), 3 reserved bytes.
 */
public class EReqProcessDetach extends EPDC_Request
{
	private static final int FIXED_LENGTH = 4;

	private byte _detachType;

	public EReqProcessDetach(byte detachType, EPDC_EngineSession engineSession)
	{
		super(47, engineSession);
		_detachType = detachType;
	}

	EReqProcessDetach(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_detachType = dis.readByte();
		dis.skipBytes(3); // reserved
	}

	public byte getDetachType()
	{
		return _detachType;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeByte(_detachType);
		dos.write(new byte[3]); // reserved
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Detach_Type", _detachType); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Detach from a process"; //$NON-NLS-1$
	}
}
