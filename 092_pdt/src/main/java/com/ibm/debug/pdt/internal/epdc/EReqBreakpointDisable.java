package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents a Breakpoint Disable request. Request code 33 - at protocol level 310 or below, a reply
 * of type 33 or 1 is assumed to match.
 * <p>
 * Request format: the header, then the id of the breakpoint to be disabled (int). The engine answers
 * with a breakpoint change packet.
 */
public class EReqBreakpointDisable extends EPDC_Request implements IReqHasBreakpointId
{
	private int _bkpID;

	/** Fixed part of message size. */
	private static final int FIXED_LENGTH = 4;

	/**
	 * Construct an object to represent a Breakpoint Disable request read directly from the engine.
	 */
	EReqBreakpointDisable(byte[] buf, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buf, dis, engineSession);
		_bkpID = dis.readInt();
	}

	/**
	 * Construct an object to represent a Breakpoint Disable request to be sent to the engine.
	 */
	public EReqBreakpointDisable(int id, EPDC_EngineSession engineSession)
	{
		super(33, engineSession);
		_bkpID = id;
	}

	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeInt(_bkpID);
	}

	/**
	 * Above the 310 level, requires the reply code to match. At or below this level, a return
	 * code reply (1) is also acceptable.
	 */
	public boolean isMatchingReply(EPDC_Reply reply)
	{
		if (getEPDCVersion() > 310)
			return super.isMatchingReply(reply);
		int replyCode = reply.getReplyCode();
		return replyCode == 33 || replyCode == 1;
	}

	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Breakpoint_ID", _bkpID); //$NON-NLS-1$
	}

	public String getDescription()
	{
		return "Disable breakpoint"; //$NON-NLS-1$
	}

	public int getBkptId()
	{
		return _bkpID;
	}
}
