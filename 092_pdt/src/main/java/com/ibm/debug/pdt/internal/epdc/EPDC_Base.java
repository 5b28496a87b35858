package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Root of all EPDC packets and structures. It keeps the engine session the object belongs to and,
 * for objects read from the engine, the raw bytes they were decoded from; offsets found in a
 * packet are resolved against those bytes.
 */
public abstract class EPDC_Base
{
	/** Length of a reply header: code, return code, change bits, message offset, reserved, length. */
	static final int REPLY_HEADER_LENGTH = 24;

	/** Shared empty array for int-array fields that received nothing. */
	static final int[] EMPTYINTARRAY = new int[0];

	/** Shared empty array for string-array fields that received nothing. */
	static final EStdString[] EMPTYESTDSTRINGS = new EStdString[0];

	private transient EPDC_EngineSession fEngineSession;
	private transient byte[] fByteBuffer;
	private transient int fTotalBytes = 0;

	/**
	 * Protected, so only subclasses can construct instances.
	 */
	protected EPDC_Base()
	{
		super();
	}

	protected EPDC_Base(EPDC_EngineSession engineSession)
	{
		fEngineSession = engineSession;
	}

	protected EPDC_Base(byte[] byteBuffer, EPDC_EngineSession engineSession)
	{
		fByteBuffer = byteBuffer;
		fEngineSession = engineSession;
	}

	public EPDC_EngineSession getEPDCEngineSession()
	{
		return fEngineSession;
	}

	void setEPDCEngineSession(EPDC_EngineSession engineSession)
	{
		fEngineSession = engineSession;
	}

	/**
	 * @return the bytes this object was decoded from, or null for objects built to be sent
	 */
	byte[] getByteBuffer()
	{
		return fByteBuffer;
	}

	/**
	 * @return the EPDC level negotiated with the engine, 0 before it is known
	 */
	int getEPDCVersion()
	{
		return fEngineSession == null ? 0 : fEngineSession.getNegotiatedEPDCVersion();
	}

	/**
	 * The stored total, or when none was stored (0), the fixed plus the variable length.
	 */
	int getTotalBytes()
	{
		if (fTotalBytes != 0)
			return fTotalBytes;
		return getFixedLen() + getVarLen();
	}

	void setTotalBytes(int totalBytes)
	{
		fTotalBytes = totalBytes;
	}

	/**
	 * @return the total length of the given structure, 0 when it is null
	 */
	static int getTotalBytes(EPDC_Base structure)
	{
		return structure == null ? 0 : structure.getTotalBytes();
	}

	/**
	 * Writes the offset of the given structure, or 0 when it is null.
	 *
	 * @return the number of bytes the structure takes in the variable part (0 when null), so
	 *         callers can add it to their running offset
	 */
	int writeOffsetOrZero(DataOutputStream dos, int offset, EPDC_Base structure) throws IOException
	{
		if (structure == null)
		{
			dos.writeInt(0);
			return 0;
		}
		dos.writeInt(offset);
		return structure.getTotalBytes();
	}

	/** Length of the fixed part. */
	int getFixedLen()
	{
		return 0;
	}

	/** Length of the variable part. */
	int getVarLen()
	{
		return 0;
	}

	/** Writes this object in its wire form. */
	void output(DataOutputStream dos) throws IOException
	{
	}

	/**
	 * Writes the fields of this object, in readable form, to an EPDC dump.
	 */
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
	}

	/**
	 * Writes a whole packet (header and fields) to an EPDC dump.
	 */
	public void writeFormattedEPDC(DataOutputStream dos, boolean bDumpBytes) throws IOException
	{
		EPDC_DumpUtils.beginStructure(dos, getDescription());
		writeEPDC(dos);
		if (bDumpBytes && getByteBuffer() != null)
		{
			EPDC_DumpUtils.writeBytes(dos, String.format("Hex dump: Length = %1$d,0x%1$02X", getByteBuffer().length), getByteBuffer(), 0); //$NON-NLS-1$
		}
		EPDC_DumpUtils.endStructure(dos);
	}

	/**
	 * @return the kind of packet ("Request", "Reply", ...) as shown in dumps
	 */
	public String getPacketType()
	{
		return "Structure"; //$NON-NLS-1$
	}

	public String getDescription()
	{
		return getClassName(this);
	}

	/**
	 * @return the unqualified class name of the object, or "null"
	 */
	public static String getClassName(Object object)
	{
		if (object == null)
			return "null"; //$NON-NLS-1$
		String name = object.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	 * Reads one packet from the stream. When totalBytes is 0 the length is taken from the reply
	 * header (its last int), otherwise exactly totalBytes are read.
	 */
	static byte[] getPacket(InputStream sessionStream, int totalBytes) throws IOException
	{
		DataInputStream dis = (sessionStream instanceof DataInputStream) ? (DataInputStream) sessionStream
				: new DataInputStream(sessionStream);
		if (totalBytes > 0)
		{
			byte[] buff = new byte[totalBytes];
			dis.readFully(buff);
			return buff;
		}
		byte[] header = new byte[REPLY_HEADER_LENGTH];
		dis.readFully(header);
		int length = ((header[20] & 0xFF) << 24) | ((header[21] & 0xFF) << 16) | ((header[22] & 0xFF) << 8) | (header[23] & 0xFF);
		if (length < REPLY_HEADER_LENGTH)
			throw new IOException("Invalid EPDC packet length " + length); //$NON-NLS-1$
		byte[] buff = new byte[length];
		System.arraycopy(header, 0, buff, 0, REPLY_HEADER_LENGTH);
		dis.readFully(buff, REPLY_HEADER_LENGTH, length - REPLY_HEADER_LENGTH);
		return buff;
	}

	/**
	 * Queues a copy of a packet for the session's dump thread. The first byte of the queued buffer
	 * gives the kind of packet (0 request, 1 reply, 2 change packet).
	 */
	static void dumpEPDC(byte[] buff, EPDC_EngineSession engineSession, byte packetKind)
	{
		if (engineSession == null || !engineSession.isEPDCDumpEnabled())
			return;
		byte[] dump = new byte[buff.length + 1];
		dump[0] = packetKind;
		System.arraycopy(buff, 0, dump, 1, buff.length);
		engineSession.addEPDCDump(dump);
	}
}
