package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Entry search request (10): asks the engine for the entries (functions) whose names match a
 * name; the engine answers with an {@link ERepEntrySearch}.
 * <p>
 * Request format after the header: the part to search (int, 0 for every part of the process),
 * the search flags (short: 0x8000 case sensitive, 0x4000 internal entry points included), a
 * reserved short and the offset of the name (EStdString; "*" or an absent name matches every
 * entry).
 */
public class EReqEntrySearch extends EPDC_Request
{
	private static final int FIXED_LENGTH = 12;
	private static final short CASE_SENSITIVE = (short) 0x8000;
	private static final short INTERNAL_ENTRIES = 0x4000;

	private int _partID;
	private short _flags;
	private EStdString _name;

	/**
	 * @param name the entry name, or null for every entry
	 * @param partID the part to search, 0 for every part
	 * @param caseSensitive whether the name is compared case sensitively
	 * @param includeInternal whether internal entry points are listed too
	 */
	public EReqEntrySearch(String name, int partID, boolean caseSensitive, boolean includeInternal,
			EPDC_EngineSession engineSession)
	{
		super(IEPDCConstants.Remote_EntrySearch, engineSession);
		_partID = partID;
		_flags = (short) ((caseSensitive ? CASE_SENSITIVE : 0) | (includeInternal ? INTERNAL_ENTRIES : 0));
		_name = name == null ? null : new EStdString(name, engineSession);
	}

	EReqEntrySearch(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_partID = dis.readInt();
		_flags = dis.readShort();
		dis.skipBytes(2); // reserved
		int offset = dis.readInt();
		if (offset != 0)
			_name = new EStdString(new OffsetDataInputStream(buffer, offset), engineSession);
	}

	public int getPartID()
	{
		return _partID;
	}

	public String getName()
	{
		return EStdString.toString(_name);
	}

	public boolean isCaseSensitive()
	{
		return (_flags & CASE_SENSITIVE) != 0;
	}

	public boolean isInternalIncluded()
	{
		return (_flags & INTERNAL_ENTRIES) != 0;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	int getVarLen()
	{
		return super.getVarLen() + getTotalBytes(_name);
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeInt(_partID);
		dos.writeShort(_flags);
		dos.writeShort(0); // reserved
		writeOffsetOrZero(dos, getFixedLen() + super.getVarLen(), _name);
		if (_name != null)
			_name.output(dos);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Part_ID", _partID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Case_Sensitive", isCaseSensitive()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Internal_Entries", isInternalIncluded()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Entry_Name", _name); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Entry search"; //$NON-NLS-1$
	}
}
