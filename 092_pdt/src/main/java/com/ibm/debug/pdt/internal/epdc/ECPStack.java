package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stack change item (packet id 10): the changed part of one thread's call stack. The entries from
 * the oldest changed one (1-based, counted from the bottom of the stack) up to the top are sent;
 * the entries below it are unchanged.
 * <p>
 * Wire form: thread id (int), flags (short), 2 reserved bytes, the oldest changed entry (int),
 * the number of entries (int) and the offset of the entries (ERepGetNextStackEntry, back to back,
 * bottom first).
 */
public class ECPStack extends EPDC_ChangeItem
{
	public static final ECPStack[] EMPTY = new ECPStack[0];

	private static final ERepGetNextStackEntry[] EMPTYENTRIES = new ERepGetNextStackEntry[0];

	private static final int STACK_DELETED = 0x8000;
	private static final int STACK_NEW = 0x4000;

	private int _threadID;
	private short _flags;
	private int _oldestChangedEntry;
	private ERepGetNextStackEntry[] _entries = EMPTYENTRIES;

	ECPStack(byte[] packetBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(packetBuffer, engineSession);
		_threadID = dis.readInt();
		_flags = dis.readShort();
		dis.skipBytes(2); // reserved
		_oldestChangedEntry = dis.readInt();
		int numEntries = dis.readInt();
		int offset = dis.readInt();
		if (numEntries > 0 && offset != 0)
		{
			if (numEntries > packetBuffer.length / ERepGetNextStackEntry.FIXED_LENGTH)
				throw new IOException("Invalid number of stack entries: " + numEntries); //$NON-NLS-1$
			DataInputStream entryStream = new OffsetDataInputStream(packetBuffer, offset);
			_entries = new ERepGetNextStackEntry[numEntries];
			for (int i = 0; i < numEntries; i++)
				_entries[i] = new ERepGetNextStackEntry(packetBuffer, entryStream, engineSession);
		}
	}

	public int getThreadID()
	{
		return _threadID;
	}

	/**
	 * @return the 1-based position of the first entry sent
	 */
	public int getOldestChangedEntry()
	{
		return _oldestChangedEntry;
	}

	public ERepGetNextStackEntry[] getStackEntries()
	{
		return _entries;
	}

	public boolean isStackDeleted()
	{
		return (_flags & STACK_DELETED) != 0;
	}

	public boolean isNewStack()
	{
		return (_flags & STACK_NEW) != 0;
	}

	@Override
	int getPacketID()
	{
		return 10;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.NameVal[] nv = { new EPDC_DumpUtils.NameVal(STACK_DELETED, "StackDeleted"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(STACK_NEW, "StackNew") }; //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "ThreadID", _threadID); //$NON-NLS-1$
		EPDC_DumpUtils.writeFlagDetails(dos, "Flags", _flags, nv); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "OldestChangedEntry", _oldestChangedEntry); //$NON-NLS-1$
		for (int i = 0; i < _entries.length; i++)
		{
			EPDC_DumpUtils.beginStructure(dos, "Entry[" + i + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			_entries[i].writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}

	@Override
	public String getDescription()
	{
		return "Stack change item"; //$NON-NLS-1$
	}
}
