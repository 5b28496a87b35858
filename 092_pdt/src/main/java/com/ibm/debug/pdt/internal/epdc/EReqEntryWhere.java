package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Entry where request (43): asks the engine where an entry (function) is in each view; the
 * engine answers with an {@link ERepEntryWhere}.
 * <p>
 * Request format after the header: the entry id (int).
 */
public class EReqEntryWhere extends EPDC_Request
{
	private static final int FIXED_LENGTH = 4;

	private int _entryID;

	public EReqEntryWhere(int entryID, EPDC_EngineSession engineSession)
	{
		super(IEPDCConstants.Remote_EntryWhere, engineSession);
		_entryID = entryID;
	}

	EReqEntryWhere(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_entryID = dis.readInt();
	}

	public int getEntryID()
	{
		return _entryID;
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
		dos.writeInt(_entryID);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Entry_ID", _entryID); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Entry where"; //$NON-NLS-1$
	}
}
