package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Storage change item (packet id 9): the monitored storage of the process. There is one storage
 * monitor per process.
 * <p>
 * Wire form: storage id (int), flags (short), 2 reserved bytes, the offset of the start address (string), the
 * number of bytes (int), the offset of the contents (a 4-byte length followed by the bytes), 4
 * reserved bytes.
 */
public class ECPStorage extends EPDC_ChangeItem
{
	public static final ECPStorage[] EMPTY = new ECPStorage[0];

	private static final byte[] EMPTYBYTES = new byte[0];

	private static final int STG_DELETED = 0x8000;
	private static final int STG_NEW = 0x4000;
	private static final int STG_CONTENTS_CHANGED = 0x2000;
	private static final int STG_ADDRESS_CHANGED = 0x1000;

	private int _id;
	private short _flags;
	private EStdString _address;
	private int _byteCount;
	private byte[] _contents = EMPTYBYTES;

	ECPStorage(byte[] packetBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(packetBuffer, engineSession);
		_id = dis.readInt();
		_flags = dis.readShort();
		dis.skipBytes(2); // reserved
		int offset;
		if ((offset = dis.readInt()) != 0)
			_address = new EStdString(new OffsetDataInputStream(packetBuffer, offset), engineSession);
		_byteCount = dis.readInt();
		if ((offset = dis.readInt()) != 0)
		{
			DataInputStream contentStream = new OffsetDataInputStream(packetBuffer, offset);
			int length = contentStream.readInt();
			if (length < 0 || length > packetBuffer.length)
				throw new IOException("Invalid storage length: " + length); //$NON-NLS-1$
			_contents = new byte[length];
			contentStream.readFully(_contents);
		}
		dis.skipBytes(4); // reserved
	}

	public int getId()
	{
		return _id;
	}

	public boolean isDeleted()
	{
		return (_flags & STG_DELETED) != 0;
	}

	public boolean isNew()
	{
		return (_flags & STG_NEW) != 0;
	}

	public boolean isContentsChanged()
	{
		return (_flags & STG_CONTENTS_CHANGED) != 0;
	}

	public boolean isAddressChanged()
	{
		return (_flags & STG_ADDRESS_CHANGED) != 0;
	}

	public String getAddress()
	{
		return EStdString.toString(_address);
	}

	public int getByteCount()
	{
		return _byteCount;
	}

	/**
	 * @return the storage contents; the array itself, not a copy
	 */
	public byte[] getContents()
	{
		return _contents;
	}

	@Override
	int getPacketID()
	{
		return 9;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.NameVal[] nv = { new EPDC_DumpUtils.NameVal(STG_DELETED, "StgDeleted"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(STG_NEW, "StgNew"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(STG_CONTENTS_CHANGED, "StgContentsChanged"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(STG_ADDRESS_CHANGED, "StgAddressChanged") }; //$NON-NLS-1$
		EPDC_DumpUtils.writeFlagDetails(dos, "Flags", _flags, nv); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Address", getAddress()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "ByteCount", _byteCount); //$NON-NLS-1$
		EPDC_DumpUtils.writeBytes(dos, "Contents", _contents, 0); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Storage change item"; //$NON-NLS-1$
	}
}
