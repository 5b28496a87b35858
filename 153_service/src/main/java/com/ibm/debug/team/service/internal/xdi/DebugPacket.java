/*
 * Represents one protocol message: a transformer id, message type, request id and an array of
 * strings. On the wire it is an eight-byte header of four big-endian 16-bit fields, the last being
 * the string count, followed by each string in fragmented form through writeLongUTF and
 * readLongUTF. debugPacketRead builds a packet from a stream, debugPacketWrite sends one, and
 * toDbgString renders it for logs.
 */
package com.ibm.debug.team.service.internal.xdi;

import java.io.IOException;

public class DebugPacket {

    private int m_transformerId;
    private int m_messageType;
    private int m_requestId;
    private String[] m_data;

    /**
     * Shared by every packet and bumped under the class lock on each toDbgString call, so log
     * entries get increasing numbers.
     */
    public static int m_dbg_count = 0;

    public DebugPacket(int transformerId, int messageType, int requestId, String[] data) {
        m_transformerId = transformerId;
        m_messageType = messageType;
        m_requestId = requestId;
        // A null array becomes one null entry, which is later sent as an empty string, so the peer
        // receives one string "".
        if ( data == null )
            data = new String[1];
        m_data = data;
    }

    public int getTransformerId() {
        return m_transformerId;
    }

    public int getMessageType() {
        return m_messageType;
    }

    public int getRequestId() {
        return m_requestId;
    }

    public String[] getData() {
        return m_data;
    }

    synchronized public String toDbgString() {
	int count;
	synchronized (DebugPacket.class) {
	    count = ++m_dbg_count;
	}

	StringBuffer sb = new StringBuffer();
	sb.append("\n------ count: " + count + " -----");
	sb.append("\n    packet hash: " + Integer.toHexString(this.hashCode()));
	sb.append("\n    transformerID: " + m_transformerId);
	sb.append("\n    messageType  : " + Constants.toDbgString(m_messageType));
	sb.append("\n    requestType  : " + Constants.toDbgString(m_requestId));

	if (m_data != null) {
	    int chars = 0;
	    for (int i = 0; i < m_data.length; i++) {
		if ( m_data[i] != null )
		    chars += m_data[i].length();
	    }
	    sb.append("\n    (total chars "+ chars +") ");
	    
	    if ( chars < 4000 ) {
		for (int i = 0; i < m_data.length; i++) {
		    sb.append("\n    data[" + i + "] = \""+ m_data[i] + "\"");
		}
	    } else {
		sb.append("\n    TO BIG, NOT DISPLAYING");
	    }
	}
	sb.append('\n');
	return sb.toString();
    }

    @Override
    public String toString() {
	return this.toDbgString();
    }

    private int debugPacketHeaderRead(FragmentingDataInputStream dis, byte header[]) throws IOException {
	int size;

	dis.readFully(header, 0, 8);

	// The high byte is sign-extended and the low byte masked, so 0xFF 0x9A reads back as -102;
	// only values in -32768..32767 survive the round trip.
	m_transformerId = header[0] << 8 | header[1] & 0xFF;
	m_messageType = header[2] << 8 | header[3] & 0xFF;
	m_requestId = header[4] << 8 | header[5] & 0xFF;
	size = header[6] << 8 | header[7] & 0xFF;
	return size;
    }

    private int debugPacketHeaderWrite(FragmentingDataOutputStream fdo, byte header[]) throws IOException {
        int size;
        if ( m_data != null )
            size = m_data.length;
        else
            size = 0;
	// Only the low 16 bits of each field are written; the size field is the number of strings, not
	// a byte length.
	header[0] = (byte)(m_transformerId >> 8);
	header[1] = (byte)(m_transformerId & 0xFF);
	header[2] = (byte)(m_messageType >> 8);
	header[3] = (byte)(m_messageType & 0xFF);
	header[4] = (byte)(m_requestId >> 8);
	header[5] = (byte)(m_requestId & 0xFF);
	header[6] = (byte)(size >> 8);
	header[7] = (byte)(size & 0xFF);
	fdo.write(header, 0, 8);
	return size;
    }

    private DebugPacket() {
    }

    /**
     * The caller supplies a header buffer of at least eight bytes, which is overwritten; readFully
     * blocks until all eight arrive or throws EOFException.
     */
    static public DebugPacket debugPacketRead(FragmentingDataInputStream inStream, byte header[]) throws IOException {
	DebugPacket packet = new DebugPacket();
	int numberOfStrings = packet.debugPacketHeaderRead(inStream, header);
	String[] data = new String[numberOfStrings];
	// A count of zero yields an empty array rather than null.
	if ( numberOfStrings > 0 )
	    packet.debugPacketDataRead(inStream, numberOfStrings, data);
	packet.m_data = data;
	return packet;
    }

    public void debugPacketWrite(FragmentingDataOutputStream out, byte header[]) throws IOException {

	int size = debugPacketHeaderWrite(out, header);

	if ( size > 0 )
        debugPacketDataWrite(out, size, m_data);
    }

    private void debugPacketDataWrite(FragmentingDataOutputStream fdo, int size, String data[]) throws IOException {
	for ( int i = 0; i < size; i++ ) {
	    // A null entry is written as "", so it reads back as an empty string, not null.
	    if ( data[i] != null )
		fdo.writeLongUTF(data[i]);
	    else
		fdo.writeLongUTF("");
	}
    }

    private void debugPacketDataRead(FragmentingDataInputStream dis, int size, String data[]) throws IOException {
	for ( int i = 0; i < size; i++ ) {
	    data[i] = dis.readLongUTF();
	}
    }

}
