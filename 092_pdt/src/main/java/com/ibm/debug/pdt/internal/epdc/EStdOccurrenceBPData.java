package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Data of an occurrence breakpoint (breakpoint type 8): the condition (the name of the occurrence)
 * on which the program stops. Only the condition string is on the wire; the action travels in the
 * breakpoint request itself.
 */
public class EStdOccurrenceBPData extends EStdEventBPData
{
	private static final long serialVersionUID = 20090720L;

	private EStdString fCondition = null;
	private EStdString fAction = null;

	public EStdOccurrenceBPData(String condition, EPDC_EngineSession engineSession)
	{
		super(engineSession);
		fCondition = new EStdString(condition, engineSession);
	}

	/**
	 * Reads the condition string at the current position of the stream.
	 */
	EStdOccurrenceBPData(byte[] eBuf, DataInputStream pBuf, EPDC_EngineSession engineSession) throws IOException
	{
		super(eBuf, pBuf, engineSession);
		fCondition = new EStdString(pBuf, engineSession);
	}

	public EStdString getCondition()
	{
		return fCondition;
	}

	public void setAction(String action)
	{
		fAction = action == null ? null : new EStdString(action, getEPDCEngineSession());
	}

	public EStdString getAction()
	{
		return fAction;
	}

	@Override
	int getTotalBytes() { return fCondition.getTotalBytes(); }

	@Override
	int getFixedLen() { return fCondition.getFixedLen(); }

	@Override
	int getVarLen() { return fCondition.getVarLen(); }

	@Override
	void output(DataOutputStream dos, int offset) throws IOException
	{
		fCondition.output(dos);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Condition", fCondition); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Occurrence BP data"; //$NON-NLS-1$
	}
}
