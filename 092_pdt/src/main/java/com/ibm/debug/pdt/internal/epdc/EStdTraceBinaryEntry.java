/*
 * Decodes a binary trace record that holds a flag byte, three reserved bytes, a 32-bit length and
 * then that many bytes of content. The constructor reads these in order, isCompressed tests bit
 * 0x1 of the flags, and writeEPDC dumps the flags, length and content for memory debugging.
 */
package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.eclipse.core.runtime.IStatus;

/**
 * Implementation of the EStdTraceBinaryEntry structure
 */
public class EStdTraceBinaryEntry extends EPDC_Structures
{

	private byte fFlags;
	private byte[] fData;

	private static final byte COMPRESSED = 0x1;

	protected EStdTraceBinaryEntry(DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		fFlags = dis.readByte();

		// If fewer than three reserved bytes can be skipped, only a warning is logged and the
		// length is still read next.
		int bytesSkipped = dis.skipBytes(3);
		if (bytesSkipped != 3)
		{
			PDTCoreUtils.logString(this, "Error reading reserved bits in EStdTraceBinaryEntry.", IStatus.WARNING);
		}

		int dataLength = dis.readInt();
		fData = readData(dis, dataLength);
	}

	private static byte[] readData(DataInputStream dis, int length) throws IOException
	{
		if (length < 0)
			throw new IOException("Invalid data length: " + length); //$NON-NLS-1$
		// Capacity is capped at 8192 so that a large declared length allocates nothing up front;
		// length 10000 is read as at most 8192 bytes and then the remaining 1808, or in smaller
		// pieces if read returns less.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0)
		{
			int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
			// End of stream before all declared bytes arrive throws EOFException, while length 0
			// skips the loop and returns an empty array.
			if (n < 0)
				throw new EOFException();
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public boolean isCompressed()
	{
		if ((fFlags & COMPRESSED) != 0)
			return true;
		return false;
	}

	public byte[] getData()
	{
		return fData;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.NameVal[] tmp = new EPDC_DumpUtils.NameVal[1];
		tmp[0] = new EPDC_DumpUtils.NameVal(COMPRESSED, "Compressed");

		EPDC_DumpUtils.writeFlagDetails(dos, "Flags", fFlags, tmp);
		EPDC_DumpUtils.writeVariable(dos, "Length", fData.length);
		EPDC_DumpUtils.writeBytes(dos, "Content", fData, 0);
	}

	@Override
	public String getDescription()
	{
		return "Binary Trace Data";
	}
}
