package com.ibm.debug.team.service.internal.java;

/**
 * A JDWP packet: a header of length (4 bytes), id (4 bytes) and flags (1 byte), followed by
 * either the command set and command (command packets) or an error code (reply packets), and the
 * data.
 */
public abstract class JdwpPacket {

	public static final int HEADER_LENGTH = 11;
	public static final byte FLAG_REPLY_PACKET = (byte)0x80;

	private int fId;
	private byte fFlags;
	private byte[] fData = new byte[0];

	protected JdwpPacket(int id, byte flags) {
		fId = id;
		fFlags = flags;
	}

	/**
	 * Builds a command or a reply packet from the bytes of a whole packet, as read from the wire.
	 */
	public static JdwpPacket build(byte[] bytes) {
		if (bytes.length < HEADER_LENGTH) {
			throw new IllegalArgumentException("JDWP Packet under 11 bytes"); //$NON-NLS-1$
		}
		int id = readInt(bytes, 4);
		byte flags = bytes[8];
		JdwpPacket packet;
		if ((flags & FLAG_REPLY_PACKET) != 0) {
			packet = new JdwpReplyPacket(id, flags, ((bytes[9] & 0xff) << 8) | (bytes[10] & 0xff));
		} else {
			packet = new JdwpCommandPacket(id, flags, ((bytes[9] & 0xff) << 8) | (bytes[10] & 0xff));
		}
		int length = Math.min(readInt(bytes, 0), bytes.length);
		byte[] data = new byte[Math.max(length - HEADER_LENGTH, 0)];
		System.arraycopy(bytes, HEADER_LENGTH, data, 0, data.length);
		packet.setData(data);
		return packet;
	}

	static int readInt(byte[] bytes, int offset) {
		return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
				| ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
	}

	static void writeInt(byte[] bytes, int offset, int value) {
		bytes[offset] = (byte)(value >>> 24);
		bytes[offset + 1] = (byte)(value >>> 16);
		bytes[offset + 2] = (byte)(value >>> 8);
		bytes[offset + 3] = (byte)value;
	}

	public int getId() {
		return fId;
	}

	public byte getFlags() {
		return fFlags;
	}

	public byte[] getData() {
		return fData;
	}

	public void setData(byte[] data) {
		fData = data == null ? new byte[0] : data;
	}

	public int getLength() {
		return HEADER_LENGTH + fData.length;
	}

	/** The two bytes after the flags: command set and command, or the error code. */
	protected abstract int getHeaderTail();

	/**
	 * The whole packet as it goes on the wire.
	 */
	public byte[] getPacketAsBytes() {
		byte[] bytes = new byte[getLength()];
		writeInt(bytes, 0, bytes.length);
		writeInt(bytes, 4, fId);
		bytes[8] = fFlags;
		bytes[9] = (byte)(getHeaderTail() >>> 8);
		bytes[10] = (byte)getHeaderTail();
		System.arraycopy(fData, 0, bytes, HEADER_LENGTH, fData.length);
		return bytes;
	}
}
