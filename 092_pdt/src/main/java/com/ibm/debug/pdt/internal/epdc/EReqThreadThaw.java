package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Thread thaw request (37): the engine lets a frozen thread run again with the program; the thread
 * change packet of the reply shows it no longer frozen. Engines that announce
 * FCT_RUN_THREADFREEZETHAW accept it.
 * <p>
 * Request format after the header: Thread_ID (int).
 */
public class EReqThreadThaw extends EPDC_Request
{
	private static final int FIXED_LENGTH = 4;

	private int _threadID;

	public EReqThreadThaw(int threadID, EPDC_EngineSession engineSession)
	{
		super(37, engineSession);
		_threadID = threadID;
	}

	EReqThreadThaw(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_threadID = dis.readInt();
	}

	public int getThreadID()
	{
		return _threadID;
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
		dos.writeInt(_threadID);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Thread_ID", _threadID); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Thaw a thread"; //$NON-NLS-1$
	}
}
