package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to a get file request (240): one chunk of a view file. The file comes in chunks; the
 * position after the chunk is the start of the next request, until the reply reports the end of
 * the file.
 * <p>
 * Fixed part after the reply header: flags (byte: 0x80 end of file, 0x40 compressed with the
 * deflate format), 3 reserved bytes, the position after this chunk (int), the length of the chunk
 * (int) and the offset of its bytes.
 */
public class ERepGetFile extends EPDC_Reply
{
	private static final int FILE_EOF = 0x80;
	private static final int FILE_COMPRESSED = 0x40;
	private static final byte[] EMPTYBYTES = new byte[0];

	private byte _flags;
	private int _currentPosn;
	private byte[] _content = EMPTYBYTES;

	ERepGetFile(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		_flags = dis.readByte();
		dis.skipBytes(3); // reserved
		_currentPosn = dis.readInt();
		int length = dis.readInt();
		int offset = dis.readInt();
		if (length > 0 && offset != 0)
		{
			if (length > buff.length - offset)
				throw new IOException("Invalid file chunk length: " + length); //$NON-NLS-1$
			_content = new byte[length];
			System.arraycopy(buff, offset, _content, 0, length);
		}
	}

	public boolean isEOF()
	{
		return (_flags & FILE_EOF) != 0;
	}

	public boolean isCompressed()
	{
		return (_flags & FILE_COMPRESSED) != 0;
	}

	/**
	 * @return the position in the file after this chunk
	 */
	public int getCurrentPosn()
	{
		return _currentPosn;
	}

	/**
	 * @return the bytes of the chunk; the array itself, not a copy
	 */
	public byte[] getContent()
	{
		return _content;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "EOF", isEOF()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Compressed", isCompressed()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Current_Position", _currentPosn); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Length", _content.length); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Get file"; //$NON-NLS-1$
	}
}
