package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Stream of C struct members for the native verifier. Numbers go out in the C side's byte order
 * (a C long and int take 4 bytes, a short 2), characters as single bytes of the stream's
 * encoding, and strings as fixed-size char arrays: the text, padded, and ended by a zero byte
 * unless told otherwise.
 */
public class JavaToCOutputStream extends FilterOutputStream
{
	private final String _encoding;

	public JavaToCOutputStream(OutputStream out)
	{
		this(out, System.getProperty("file.encoding")); //$NON-NLS-1$
	}

	public JavaToCOutputStream(OutputStream out, String encoding)
	{
		super(out);
		_encoding = encoding;
	}

	public String getEncoding()
	{
		return _encoding;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		out.write(b, off, len);
	}

	/**
	 * Writes exactly length bytes: the first bytes of b, zero bytes after them when b is shorter.
	 */
	public void write(byte[] b, int length) throws IOException
	{
		int n = (b == null) ? 0 : Math.min(b.length, length);
		if (n > 0)
			out.write(b, 0, n);
		for (int i = n; i < length; i++)
			out.write(0);
	}

	/** A C long (4 bytes). */
	public void writeLong(long value) throws IOException
	{
		out.write(DataConversionStaticHelpers.javaIntToCLong((int) value));
	}

	/** A C unsigned long (4 bytes). */
	public void writeUnsignedLong(long value) throws IOException
	{
		out.write(DataConversionStaticHelpers.javaIntToCLong((int) (value & 0xFFFFFFFFL)));
	}

	/** A C int (4 bytes). */
	public void writeInt(int value) throws IOException
	{
		out.write(DataConversionStaticHelpers.javaIntToCLong(value));
	}

	/** A C short (2 bytes). */
	public void writeShort(int value) throws IOException
	{
		out.write(DataConversionStaticHelpers.javaShortToCShort((short) value));
	}

	/** A C unsigned short (2 bytes). */
	public void writeUnsignedShort(int value) throws IOException
	{
		out.write(DataConversionStaticHelpers.javaShortToCShort((short) (value & 0xFFFF)));
	}

	/** A C char (1 byte). */
	public void writeChar(char c) throws IOException
	{
		byte[] bytes = toBytes(String.valueOf(c));
		out.write(bytes.length > 0 ? bytes[0] : 0);
	}

	/** A blank-padded, zero-ended char array of length bytes. */
	public void writeString(String s, int length) throws IOException
	{
		writeString(s, length, ' ', true);
	}

	/** A blank-padded char array of length bytes, zero-ended if nullTerminated. */
	public void writeString(String s, int length, boolean nullTerminated) throws IOException
	{
		writeString(s, length, ' ', nullTerminated);
	}

	/**
	 * A char array of length bytes: the text (cut to fit), then pad characters, then a zero byte
	 * in the last position if nullTerminated.
	 */
	public void writeString(String s, int length, char pad, boolean nullTerminated) throws IOException
	{
		int room = nullTerminated ? length - 1 : length;
		if (room < 0)
			return;
		byte[] bytes = toBytes(s == null ? "" : s); //$NON-NLS-1$
		int n = Math.min(bytes.length, room);
		out.write(bytes, 0, n);
		if (n < room)
		{
			byte[] padBytes = toBytes(String.valueOf(pad));
			byte padByte = padBytes.length > 0 ? padBytes[0] : 0;
			for (int i = n; i < room; i++)
				out.write(padByte);
		}
		if (nullTerminated)
			out.write(0);
	}

	private byte[] toBytes(String s) throws UnsupportedEncodingException
	{
		return (_encoding == null) ? s.getBytes() : s.getBytes(_encoding);
	}
}
