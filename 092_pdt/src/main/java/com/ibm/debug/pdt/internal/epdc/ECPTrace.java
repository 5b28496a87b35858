package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Trace change item (packet id 19): binary trace entries collected by the engine while the
 * program ran (see EReqStartTrace2).
 * <p>
 * Wire form: 4 reserved bytes, the number of entries (int) and the offset of the first entry;
 * the entries (EStdTraceBinaryEntry) follow one another from there.
 */
public class ECPTrace extends EPDC_ChangeItem
{
	public static final ECPTrace[] EMPTY = new ECPTrace[0];

	private static final EStdTraceBinaryEntry[] EMPTYENTRIES = new EStdTraceBinaryEntry[0];

	private EStdTraceBinaryEntry[] _entries = EMPTYENTRIES;

	ECPTrace(byte[] changeItemBytes, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(changeItemBytes, engineSession);
		dis.skipBytes(4); // reserved
		int numEntries = dis.readInt();
		int offset = dis.readInt();
		if (numEntries > 0 && offset != 0)
		{
			// each entry takes at least 8 bytes
			if (numEntries > changeItemBytes.length / 8)
				throw new IOException("Invalid number of trace entries: " + numEntries); //$NON-NLS-1$
			DataInputStream entryStream = new OffsetDataInputStream(changeItemBytes, offset);
			_entries = new EStdTraceBinaryEntry[numEntries];
			for (int i = 0; i < numEntries; i++)
				_entries[i] = new EStdTraceBinaryEntry(entryStream, engineSession);
		}
	}

	public EStdTraceBinaryEntry[] getBinaryTraceEntries()
	{
		return _entries;
	}

	@Override
	int getPacketID()
	{
		return 19;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Entries", _entries.length); //$NON-NLS-1$
		for (int i = 0; i < _entries.length; i++)
		{
			EPDC_DumpUtils.beginStructure(dos, "[" + i + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			_entries[i].writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}

	@Override
	public String getDescription()
	{
		return "Trace change item"; //$NON-NLS-1$
	}
}
