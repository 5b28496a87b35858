/*
 * Holds the 20-byte header of a debug-protocol message and converts between its bytes and its
 * fields. The two field constructors write the bytes high byte first, starting with the marker
 * 0xDB2D. The default constructor leaves a zeroed array for the caller to fill through getData.
 * The getters parse the bytes lazily on first use, picking the byte order from the first marker
 * byte, and then return the cached fields.
 */
package com.ibm.debug.spd.plsql.internal.psmd;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

/*
 * 0 - 1 Init
 * 2 - 3 MessageType
 * 4 - 7 msgSize
 * 8 - 11 xmlDataSize
 * 12 - 15 binDataSize
 * 16 - 19 F0
 */

public class MessageHeader
{
	// Manager Messages
	public static final short END_MANAGER = 0;
	public static final short PING_MANAGER = 2;
	public static final short INITIALIZE_CLIENT = 10;
	public static final short TERMINATE_CLIENT = 40;
	public static final short SEND_ROUTINE_COMMAND = 20;	
	public static final short SEND_MANAGER_COMMAND = 25;	
	public static final short RECV_DEBUG_REPORTS = 30;
	
	public static final short CLIENT_REQUESTS_MARKER = 999;

	// Client Messages
	public static final short PRE_ENTER_ROUTINE = 1000;		
	public static final short ENTER_ROUTINE = 1010;
	public static final short EXIT_ROUTINE = 1020;
	public static final short INITIALIZE_ROUTINE = 1030;
	public static final short PUT_DEBUG_REPORTS = 1040;
	public static final short PUT_MGR_DEBUG_REPORTS =1041;
	public static final short GET_DEBUG_COMMANDS = 1050;
	public static final short TERMINATE_ROUTINE = 1060;
	
	public static final short SET_MGR_INFO = 1070;
	public static final short GET_MGR_INFO = 1080;
	public static final short PING_MGR = 1090;  //send ping to the manager that manages the specified client;
	public static final short SET_PORT_RANGE = 1100;
	
	public static final short RESERVE_PORT = 1110;
	public static final short RESERVE_ALTERNATE_PORT = 1120;
	public static final short RELEASE_PORT = 1130;
	

	/**
	 * These are the header bytes in the layout above. getData returns this array itself, so a
	 * caller's writes change the header.
	 */
	protected byte[] data;
	
	/**
	 * The marker goes at offsets 0-1. Written high byte first, it puts 0xDB (-37 as a signed byte)
	 * in data[0], which is how processData picks the byte order.
	 */
	protected short byteOrder = (short)0xDB2D;
	protected short messageType;
	protected int xmlMsgSize;
	protected int xmlDataSize;
	protected int binDataSize;
	protected int F0;
		
	protected final int DATA_SIZE = 20;
	/**
	 * This flag is set once processData has run. Until then the parsed fields hold their defaults.
	 */
	protected boolean isProcessed;
	
	/**
	 * All 20 bytes start at zero. Fill them through getData before the first getter is called,
	 * because later writes are never reparsed.
	 */
	public MessageHeader()
	{
		data = new byte[DATA_SIZE];
		isProcessed = false;
	}
	
	/**
	 * Writes the marker and the four int fields but not the message type, so offsets 2-3 stay zero
	 * and getMessageType returns 0.
	 */
	public MessageHeader(int replySize, int xmlDataSize, 
			int binDataSize, int f0)
	{
		data = new byte[DATA_SIZE];
		isProcessed = false;

		copyShortToData(byteOrder, 0);
		copyIntToData(replySize, 4);
		copyIntToData(xmlDataSize, 8);
		copyIntToData(binDataSize, 12);
		copyIntToData(f0, 16);
	}
	
	/**
	 * Writes a full header, with offsets 16-19 always set to zero.
	 */
	public MessageHeader(short msgType, int msgSize, int xmlDataSize,
			int binDataSize) {
		data = new byte[DATA_SIZE];
		
		copyShortToData (byteOrder, 0);
		copyShortToData (msgType, 2);
		copyIntToData (msgSize, 4);
		copyIntToData (xmlDataSize, 8);
		copyIntToData (binDataSize, 12);
		copyIntToData (0, 16);
		
		isProcessed = false;
	}

	/**
	 * Stores the high byte first: 1010 (0x03F2) becomes 0x03 at index and 0xF2 at index+1.
	 */
	private void copyShortToData (short aShort, int index)
	{
		data[index] = (byte)(aShort >> 8);
		data[index + 1] = (byte) aShort;		
	}

	private void copyIntToData (int anInt, int index)
	{
		data[index] = (byte)(anInt >> 24);	
		data[index+1] = (byte)(anInt >> 16);
		data[index+2] = (byte)(anInt >> 8);
		data[index+3] = (byte) anInt;		
	}   
        
	public byte[] getData()
	{
		return data;
	}
	
	/**
	 * Each getter parses the bytes on its first call only; later calls return the cached field.
	 */
	public short getMessageType()
	{
		if (!isProcessed)
			processData();
		
		return messageType;
	}
	
	public int getXmlMsgSize()
	{
		if (!isProcessed)
			processData();
		
		return xmlMsgSize;
	}
	
	public int getXmlDataSize()
	{
		if (!isProcessed)
			processData();
		
		return xmlDataSize;
	}
	
	public int getBinDataSize()
	{
		if (!isProcessed)
			processData();
		
		return binDataSize;
	}
	
	public int getF0()
	{
		if (!isProcessed)
			processData();
		
		return F0;
	}
	
	/**
	 * Returns true for any type below 999. That covers every constant in the first group and no
	 * constant from 1000 up. Calling it triggers parsing.
	 */
	public boolean isClientRequest ()
	{
		if (this.getMessageType() < CLIENT_REQUESTS_MARKER)
			return true;
		else
			return false;
	}
	
	private void processData()
	{
		// A data[0] of -37 is 0xDB, the marker's high byte, so the header was written high byte
		// first. A value of 45 is 0x2D, the marker's low byte, so it was written low byte first.
		if (data[0] == -37)
			processHighByte();
		else if (data[0] == 45)
			processLowByte();
		else
		{
			SPDUtils.logText("ERROR: logic error -- cannot parse the header");
			
			SPDUtils.logText("data[0]: " + data[0]);
			SPDUtils.logText("data[1]: " + data[1]);
		}
		
		// The flag is set even when the marker is not recognized, so the fields stay 0 and the
		// error is logged only once.
		isProcessed = true;
	}
	
	private void processHighByte()
	{
		messageType = processHighByteForShort(2);
		xmlMsgSize = processHighByteForInt(4);
		xmlDataSize = processHighByteForInt(8);
		binDataSize = processHighByteForInt(12);
		F0 = processHighByteForInt(16);
	}
	
	private short processHighByteForShort(int firstIndex)
	{
		int temp = data[firstIndex];
		// The mask drops the sign extension of negative bytes. Byte 0xF2 is -14 as an int, and
		// without & 0xFF its high bits would spoil the result.
		int value = temp << 8 & 0xFF00;
		
		firstIndex++;
		temp = data[firstIndex];
		value |= temp & 0xFF;
		
		return (short) value;
	}
	
	private int processHighByteForInt(int firstIndex)
	{
		int temp = data[firstIndex];	
		int value = temp << 24;
		
		firstIndex++;
		temp = data[firstIndex];	
		value |= temp << 16 & 0xFF0000;
			
		firstIndex++;
		temp = data[firstIndex];	
		value |= temp << 8 & 0xFF00;
			
		firstIndex++;
		temp = data[firstIndex];	
		value |= temp & 0xFF;
			
		return value;
	}
	
	/**
	 * Reads each field from its last byte back to its first, so offset 3 holds the high byte of
	 * the type: bytes 0xF2, 0x03 at offsets 2-3 give 1010.
	 */
	private void processLowByte()
	{
		messageType = processLowByteForShort(3);
		xmlMsgSize = processLowByteForInt(7);
		xmlDataSize = processLowByteForInt(11);
		binDataSize = processLowByteForInt(15);
		F0 = processLowByteForInt(19);
	}
	
	private short processLowByteForShort(int lastIndex)
	{
		int temp = data[lastIndex];		
		int value = temp << 8 & 0xFF00;	
			
		lastIndex--;
		temp = data[lastIndex];
		value |= temp & 0xFF;	
		
		return (short) value;
	}
	
	private int processLowByteForInt(int lastIndex)
	{
		int temp = data[lastIndex];
		int value = temp << 24;
		
		lastIndex--;
		temp = data[lastIndex];
		value |= temp << 16 & 0xFF0000;
			
		lastIndex--;
		temp = data[lastIndex];	
		value |= temp << 8 & 0xFF00;
			
		lastIndex--;
		temp = data[lastIndex];	
		value |= temp & 0xFF;
			
		return value;
	}
	
	/**
	 * Reads the fields directly without calling processData, so it shows zeros until a getter has
	 * parsed the header.
	 */
	public String toString()
	{
		StringBuffer b = new StringBuffer(100);
		b.append(messageType);
		b.append(" - msg: ");
		b.append(xmlMsgSize);
		b.append(" - xml: ");
		b.append(xmlDataSize);
		b.append(" - bin: ");		
		b.append(binDataSize);
		b.append(" - F0: ");
		b.append(F0);
		return b.toString();
	}
}
