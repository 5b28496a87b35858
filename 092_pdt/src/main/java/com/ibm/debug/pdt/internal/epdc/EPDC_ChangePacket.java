package com.ibm.debug.pdt.internal.epdc;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A change packet follows a reply whose change bits are set. It carries items of one kind
 * (parts, breakpoints, threads, ...). One change may be split over several packets: each packet
 * tells the total number of items of the change and how many it holds itself.
 * <p>
 * Wire form: the packet id (int), then the packet from its size onward: size (int, counting
 * itself), total items of the change (int), items in this packet (int), 4 reserved bytes, then
 * the fixed parts of the items one after another. Offsets in the items count from the size
 * field.
 */
public abstract class EPDC_ChangePacket extends EPDC_Base
{
	/** Bytes of the packet from the size field to the first item. */
	static final int HEADER_LENGTH = 16;

	protected List<EPDC_ChangeItem> fChangeItems = new ArrayList<EPDC_ChangeItem>();

	private int fPacketID;
	private int fTotalChgItems;
	private int fNumChgItems;

	/**
	 * Reads the packet header and its items, and adds each item to the reply.
	 *
	 * @param buf the packet from its size field onward, for offset resolution
	 * @param in the stream positioned at the size field
	 * @param engine the engine session the packet belongs to
	 * @param reply the reply the items are added to
	 */
	EPDC_ChangePacket(byte[] buf, DataInputStream in, EPDC_EngineSession engine, EPDC_Reply reply) throws IOException
	{
		super(buf, engine);
		setTotalBytes(in.readInt());
		fTotalChgItems = in.readInt();
		fNumChgItems = in.readInt();
		in.skipBytes(4); // reserved

		for (int i = 0; i < fNumChgItems; i++)
		{
			EPDC_ChangeItem item = createChangeItem(buf, in, engine);
			if (item == null)
				break;
			fChangeItems.add(item);
			if (reply != null)
				reply.add(item);
		}
	}

	/**
	 * Reads the item at the current position of the stream.
	 */
	abstract EPDC_ChangeItem createChangeItem(byte[] buf, DataInputStream in, EPDC_EngineSession engine) throws IOException;

	/**
	 * Reads one change packet from the session stream and files its items in the reply.
	 *
	 * @param totalBytes the length of the packet from its size field onward, or 0 to read it from
	 *            the packet
	 */
	public static EPDC_ChangePacket decodeChangePacketStream(InputStream sessionStream, int totalBytes, EPDC_Reply reply,
			EPDC_EngineSession engineSession) throws IOException
	{
		DataInputStream sis = (sessionStream instanceof DataInputStream) ? (DataInputStream) sessionStream
				: new DataInputStream(sessionStream);
		int packetID = sis.readInt();
		byte[] buf;
		if (totalBytes > 0)
		{
			buf = new byte[totalBytes];
			sis.readFully(buf);
		}
		else
		{
			int size = sis.readInt();
			if (size < HEADER_LENGTH)
				throw new IOException("Invalid change packet length " + size); //$NON-NLS-1$
			buf = new byte[size];
			buf[0] = (byte) (size >>> 24);
			buf[1] = (byte) (size >>> 16);
			buf[2] = (byte) (size >>> 8);
			buf[3] = (byte) size;
			sis.readFully(buf, 4, size - 4);
		}

		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buf));
		EPDC_ChangePacket packet;
		switch (packetID)
		{
			case 1:  packet = new PartChangePacket(buf, dis, engineSession, reply); break;
			case 2:  packet = new BkptChangePacket(buf, dis, engineSession, reply); break;
			case 3:  packet = new ThreadChangePacket(buf, dis, engineSession, reply); break;
			case 4:  packet = new MonitorChangePacket(buf, dis, engineSession, reply); break;
			case 9:  packet = new StorageChangePacket(buf, dis, engineSession, reply); break;
			case 10: packet = new StackChangePacket(buf, dis, engineSession, reply); break;
			case 12: packet = new ModuleChangePacket(buf, dis, engineSession, reply); break;
			case 13: packet = new LogChangePacket(buf, dis, engineSession, reply); break;
			case 14: packet = new RegisterChangePacket(buf, dis, engineSession, reply); break;
			case 17: packet = new FCTChangePacket(buf, dis, engineSession, reply); break;
			case 18: packet = new CCChangePacket(buf, dis, engineSession, reply); break;
			case 19: packet = new TraceChangePacket(buf, dis, engineSession, reply); break;
			default: packet = new InvalidChangePacket(buf, dis, engineSession, reply); break;
		}
		packet.fPacketID = packetID;

		// A packet decoded for the dump itself (no reply) is not queued again.
		if (reply != null && engineSession != null && engineSession.isEPDCDumpEnabled())
		{
			byte[] whole = new byte[buf.length + 4];
			whole[0] = (byte) (packetID >>> 24);
			whole[1] = (byte) (packetID >>> 16);
			whole[2] = (byte) (packetID >>> 8);
			whole[3] = (byte) packetID;
			System.arraycopy(buf, 0, whole, 4, buf.length);
			dumpEPDC(whole, engineSession, (byte) 2);
		}
		return packet;
	}

	public int getPacketID()
	{
		return fPacketID;
	}

	/**
	 * @return the number of items of the whole change this packet is part of
	 */
	public int getTotalChgItems()
	{
		return fTotalChgItems;
	}

	/**
	 * @return the number of items in this packet
	 */
	public int getNumChgItems()
	{
		return fNumChgItems;
	}

	@Override
	public void writeFormattedEPDC(DataOutputStream dos, boolean bDumpBytes) throws IOException
	{
		EPDC_DumpUtils.beginPacket(dos, this);
		EPDC_DumpUtils.startHeader(dos);
		EPDC_DumpUtils.writeVariable(dos, "packet_id", fPacketID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "length", getTotalBytes()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "total_items", fTotalChgItems); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "items", fNumChgItems); //$NON-NLS-1$
		EPDC_DumpUtils.endHeader(dos);
		writeEPDC(dos);
		if (bDumpBytes && getByteBuffer() != null)
		{
			EPDC_DumpUtils.writeBytes(dos, String.format("Hex dump: Length = %1$d,0x%1$02X", getByteBuffer().length), getByteBuffer(), 0); //$NON-NLS-1$
		}
		EPDC_DumpUtils.endPacket(dos);
	}

	@Override
	public String getPacketType()
	{
		return "Change packet"; //$NON-NLS-1$
	}
}
