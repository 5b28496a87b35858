package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One breakpoint that was hit, as listed in a process stop reply: its id (int) and 4 reserved
 * bytes.
 */
public class EBPList extends EPDC_Structures
{
	private int _bkpID;

	EBPList(DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(engineSession);
		_bkpID = dis.readInt();
		dis.skipBytes(4); // reserved
	}

	public int getBkpID()
	{
		return _bkpID;
	}

	@Override
	int getFixedLen()
	{
		return 8;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Breakpoint_ID", _bkpID); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Breakpoint hit"; //$NON-NLS-1$
	}
}
