package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to a read storage request (71): the address the block starts at and its bytes.
 * <p>
 * Fixed part after the reply header: the offset of the address (string), the number of bytes
 * (int) and the offset of the bytes. A failed read has none: its reply ends with the message.
 */
public class ERepStorageGetBlock extends EPDC_Reply
{
	private static final byte[] EMPTYBYTES = new byte[0];

	private String _address;
	private byte[] _contents = EMPTYBYTES;

	ERepStorageGetBlock(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		if (isError())
			return;
		int offset = dis.readInt();
		if (offset != 0)
			_address = new EStdString(new OffsetDataInputStream(buff, offset), es).toString();
		int length = dis.readInt();
		offset = dis.readInt();
		if (length > 0 && offset != 0)
		{
			if (length > buff.length - offset)
				throw new IOException("Invalid storage block length: " + length); //$NON-NLS-1$
			_contents = new byte[length];
			System.arraycopy(buff, offset, _contents, 0, length);
		}
	}

	public String getAddress()
	{
		return _address;
	}

	/**
	 * @return the bytes read; the array itself, not a copy
	 */
	public byte[] getContents()
	{
		return _contents;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Address", _address); //$NON-NLS-1$
		EPDC_DumpUtils.writeBytes(dos, "Contents", _contents, 0); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Read storage"; //$NON-NLS-1$
	}
}
