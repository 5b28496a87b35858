package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to an entry search request (10): the entries (functions) whose names match.
 * <p>
 * Fixed part after the reply header: the number of entries (int) and the offset of the entries;
 * each entry is its id (int), the id of its part (int) and the offset of its name.
 */
public class ERepEntrySearch extends EPDC_Reply
{
	private int[] _entryIDs = EMPTYINTARRAY;
	private int[] _partIDs = EMPTYINTARRAY;
	private String[] _entryNames = new String[0];

	ERepEntrySearch(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		int number = dis.readInt();
		int offset = dis.readInt();
		if (number > 0 && offset != 0)
		{
			if (number > buff.length / 12)
				throw new IOException("Invalid number of entries: " + number); //$NON-NLS-1$
			DataInputStream entryStream = new OffsetDataInputStream(buff, offset);
			_entryIDs = new int[number];
			_partIDs = new int[number];
			_entryNames = new String[number];
			for (int i = 0; i < number; i++)
			{
				_entryIDs[i] = entryStream.readInt();
				_partIDs[i] = entryStream.readInt();
				int nameOffset = entryStream.readInt();
				if (nameOffset != 0)
					_entryNames[i] = new EStdString(new OffsetDataInputStream(buff, nameOffset), es).toString();
			}
		}
	}

	public int getNumEntries()
	{
		return _entryIDs.length;
	}

	public int[] getEntryIDs()
	{
		return _entryIDs;
	}

	public int[] getPartIDs()
	{
		return _partIDs;
	}

	public String[] getEntryNames()
	{
		return _entryNames;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		for (int i = 0; i < _entryIDs.length; i++)
			EPDC_DumpUtils.writeVariable(dos, "Entry[" + _entryIDs[i] + "] part " + _partIDs[i], _entryNames[i]); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDescription()
	{
		return "Entry search"; //$NON-NLS-1$
	}
}
