/*
 * Decodes one register change item from an engine packet into read-only fields. The constructor
 * reads the fixed part from dis in wire order, then parses the name and value strings from
 * packetBuffer at the offsets it finds there. The flag word is kept raw, and each is* method tests
 * one bit of it. writeEPDC dumps the same fields, with the flag bits labelled.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Register change item (packet id 14): the value of one monitored register of a thread.
 * <p>
 * Wire form: thread id (int), register group id (int), register id (int), flags (short), 2
 * reserved bytes, the offsets of the register name and of its value (strings).
 */
public class ECPRegister extends EPDC_ChangeItem
{
	public static final ECPRegister[] EMPTY = new ECPRegister[0];

	/**
	 * These masks test bits of the 16-bit flags word. 0x8000 is its sign bit, which still tests
	 * correctly because the short is sign-extended to int first. For example, flags 0xA000 read as
	 * -24576 and become 0xFFFFA000, so isDeleted and isValueChanged return true and isNew returns
	 * false.
	 */
	private static final int REG_DELETED = 0x8000;
	private static final int REG_NEW = 0x4000;
	private static final int REG_VALUE_CHANGED = 0x2000;
	private static final int REG_READ_ONLY = 0x0020;

	private int _threadID;
	private int _groupID;
	private int _registerID;
	private short _flags;
	private EStdString _name;
	private EStdString _value;

	ECPRegister(byte[] packetBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(packetBuffer, engineSession);
		_threadID = dis.readInt();
		_groupID = dis.readInt();
		_registerID = dis.readInt();
		_flags = dis.readShort();
		// The two reserved bytes must be skipped so that the next readInt lands on the name
		// offset.
		dis.skipBytes(2); // reserved
		int offset;
		// An offset of 0 leaves the field null. Any other offset is parsed through a separate
		// stream over packetBuffer, so dis moves only past the 4-byte offset.
		if ((offset = dis.readInt()) != 0)
			_name = new EStdString(new OffsetDataInputStream(packetBuffer, offset), engineSession);
		if ((offset = dis.readInt()) != 0)
			_value = new EStdString(new OffsetDataInputStream(packetBuffer, offset), engineSession);
	}

	public int getThreadID()
	{
		return _threadID;
	}

	public int getGroupID()
	{
		return _groupID;
	}

	public int getRegisterID()
	{
		return _registerID;
	}

	public String getName()
	{
		return EStdString.toString(_name);
	}

	public String getValue()
	{
		return EStdString.toString(_value);
	}

	public boolean isDeleted()
	{
		return (_flags & REG_DELETED) != 0;
	}

	public boolean isNew()
	{
		return (_flags & REG_NEW) != 0;
	}

	public boolean isValueChanged()
	{
		return (_flags & REG_VALUE_CHANGED) != 0;
	}

	public boolean isReadOnly()
	{
		return (_flags & REG_READ_ONLY) != 0;
	}

	@Override
	int getPacketID()
	{
		return 14;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		// nv pairs each flag mask with its label for writeFlagDetails.
		EPDC_DumpUtils.NameVal[] nv = { new EPDC_DumpUtils.NameVal(REG_DELETED, "RegDeleted"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(REG_NEW, "RegNew"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(REG_VALUE_CHANGED, "RegValueChanged"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(REG_READ_ONLY, "RegReadOnly") }; //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "ThreadID", _threadID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "GroupID", _groupID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "RegisterID", _registerID); //$NON-NLS-1$
		EPDC_DumpUtils.writeFlagDetails(dos, "Flags", _flags, nv); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Name", getName()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Value", getValue()); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Register change item"; //$NON-NLS-1$
	}
}
