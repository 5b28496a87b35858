package com.ibm.debug.pdt.internal.epdc;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * A data input stream that reads an EPDC packet buffer starting at a given offset. EPDC packets
 * refer to their variable data (strings, arrays, nested structures) by offsets from the start of
 * the packet buffer; this stream is positioned at such an offset.
 */
public class OffsetDataInputStream extends DataInputStream
{
	/**
	 * @param buffer the whole packet buffer
	 * @param offset the offset of the data to read, counted from the start of the buffer
	 */
	public OffsetDataInputStream(byte[] buffer, int offset)
	{
		super(new ByteArrayInputStream(buffer, offset, buffer.length - offset));
	}
}
