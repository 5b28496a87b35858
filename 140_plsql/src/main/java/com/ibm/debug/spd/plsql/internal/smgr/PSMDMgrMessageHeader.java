/*
 * Builds and parses the fixed 20-byte header of messages exchanged with the PSMD manager: a
 * two-byte byte-order marker, a two-byte message type, then four ints for total message size, XML
 * size, binary size and F0. The writing constructors lay these out big-endian; for reading, a
 * caller fills the array returned by getData, and the first getter call parses it once, choosing
 * big- or little-endian from the marker's first byte. The parsed fields are cached, so later
 * changes to the array are not seen.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

public class PSMDMgrMessageHeader {
	
	// Client PSMD sends to Server PSMD manager
	static final public short END_MANAGER = (short) 0;
	static final public short CLI_PING_MANAGER = (short) 2;
	static final public short CLI_INITIALIZE_CLIENT = (short) 10;
	static final public short CLI_TERMINATE_CLIENT = (short) 40;
	static final public short CLI_SEND_ROUTINE_COMMAND = (short) 20;
	static final public short CLI_SEND_MANAGER_COMMAND = (short) 25;
	static final public short CLI_RECV_DEBUG_REPORTS = (short) 30;
	static final public short CLI_INIT_CONNECTION = (short) 50;
	static final public short CLI_TERM_CONNECTION = (short) 55;
	
	// Marker between Requests from Client
	static final public short CLIENT_REQUESTS_MARKER = (short) 999;
	
	// Server PSMD Manager sends to Client PSMD Manager
	static final public short SVR_PRE_ENTER_ROUTINE = (short) 1000;
	static final public short SVR_ENTER_ROUTINE = (short) 1010;
	static final public short SVR_EXIT_ROUTINE = (short) 1020;
	static final public short SVR_INITIALIZE_ROUTINE = (short) 1030;
	static final public short SVR_PUT_DEBUG_REPORTS_GET_DEBUG_COMMANDS = (short) 1040;
	static final public short SVR_PUT_DEBUG_REPORTS = (short) 1041;
	static final public short SVR_GET_DEBUG_COMMANDS = (short) 1050;
	static final public short SVR_TERMINATE_ROUTINE = (short) 1060;
	static final public short SVR_SET_MGR_INFO = (short) 1070;
	static final public short SVR_GET_MGR_INFO = (short) 1080;
	static final public short SVR_REQ_SEND_EXE_MODE = (short) 1085;
	static final public short SVR_PING_MGR = (short) 1090;
	static final public short SVR_SET_PORT_RANGE = (short) 1100;
	static final public short SVR_RESERVE_PORT = (short) 1110;
	static final public short SVR_RESERVE_ALTERNATE_PORT = (short) 1120;
	static final public short SVR_RELEASE_PORT = (short) 1130;	
	static final public short SVR_INIT_MAIN_CONNECTION = (short) 1210;
	static final public short SVR_TERM_MAIN_CONNECTION = (short) 1214;	
	static final public short SVR_INIT_NON_BLOCKING_CONNECTION = (short) 1250;	

	protected byte[] data;
	/**
	 * Written big-endian as bytes 0xdb then 0x2d; processData reads the first byte to tell
	 * big-endian (0xdb) from little-endian (0x2d) headers.
	 */
	protected short byteOrder = (short) 0xDB2D; 	// default
	protected short messageType;
	protected int xmlMsgSize; 					  		// entire message size (includes header)
	protected int xmlDataSize;					 		// XML part of data payload
	protected int binDataSize;							// binary part of data payload
	protected int F0;
	
	/**
	 * 2 marker bytes + 2 type bytes + four 4-byte ints = 20.
	 */
	protected final int DATA_SIZE = 20;
	/**
	 * Set once processData has run; getters parse lazily only while it is false.
	 */
	protected boolean isProcessed;
	/**
	 * Set to -155 when the marker byte is neither 0xdb nor 0x2d.
	 */
	protected int errorCode = 0;
	
	// indicates if the header was read with the Hi (0xdb) or low (0x2d) order byte first
	protected boolean mProcessHighByte = false;
		
	//-----------------------------------------------	
	public PSMDMgrMessageHeader() {
		
		// Empty header; the caller must fill getData()'s array before calling any getter, or all
		// fields parse from zeros as an error.
		data = new byte[DATA_SIZE];
		isProcessed = false;
		
	}
	
	//-----------------------------------------------	
	public PSMDMgrMessageHeader(int reply, int xmlSize, int binSize, int F0) {
		
		data = new byte[DATA_SIZE];
		isProcessed = false;
		copyShortToData(byteOrder,0);
		// Bytes 2-3 are left zero, so the message type parses as 0; reply goes in the message-size
		// slot.
		copyIntToData(reply,4);
		copyIntToData(xmlSize,8);
		copyIntToData(binSize,12);
		copyIntToData(F0,16);
		
	}
	
	//-----------------------------------------------	
	private void copyShortToData(short aShort, int index) {
		
		// Most significant byte first: 0x03E8 becomes 0x03, 0xE8.
		data[index] = (byte) (aShort >> 8);
		data[index+1] = (byte) aShort;

	}
	
	//-----------------------------------------------	
	private void copyIntToData (int anInt, int index) {
		
		data[index] = (byte) (anInt >> 24);
		data[index+1] = (byte) (anInt >> 16);
		data[index+2] = (byte) (anInt >> 8);
		data[index+3] = (byte) anInt;

	}
	
	//-----------------------------------------------	
	public byte[] getData() {
		// Returns the internal array itself, so reading code can fill it in place from the stream.
		return data;
	}
	
	//-----------------------------------------------	
	public short getMessageType() {
		if (!isProcessed) {
			processData();
		}
		return messageType;
	}
	
	//-----------------------------------------------	
	public int getXmlMsgSize() {
		if (!isProcessed) {
			processData();
		}
		return xmlMsgSize;
	}
	
	//-----------------------------------------------	
	public int getXmlDataSize() {
		if (!isProcessed) {
			processData();
		}
		return xmlDataSize;
	}
	
	//-----------------------------------------------	
	public int getBinDataSize() {
		if (!isProcessed) {
			processData();
		}
		return binDataSize;
	}
	
	//-----------------------------------------------	
	public int getF0() {
		if (!isProcessed) {
			processData();
		}
		return F0;
	}
	
	//-----------------------------------------------	
	public boolean isClientRequest() {
		// Client request codes all sit below the 999 marker; server codes start at 1000.
		if (getMessageType() < CLIENT_REQUESTS_MARKER) {
			return true;
		}
		return false;
	}

	
	//-----------------------------------------------	
	private void processData() {

		if (data[0] == (byte) 0xdb) {
			mProcessHighByte = true;		// only 'handle' the Hi byte (i.e., 0xdb) 
			processHighByte();
		}
		else if (data[0] == (byte) 0x2d) {
			processLowByte();
		}
		else {
			// this should be logged and handled better
			// this error should never occur
			SessionManager.log("ERROR: logic error -- cannot parse the header");
			SessionManager.log("data[0]: " + data[0]); SessionManager.log("data[1]: " + data[1]);	
			errorCode = -155;
			messageType = -1;
			
		}

		// Marked processed even after an error, so a bad header is not parsed again.
		isProcessed = true;
		
	}
	
	//-----------------------------------------------	
	private void processHighByte() {
		
		// hi-order byte ('big endian)
		messageType = processHighByteForShort(2);
		xmlMsgSize = processHighByteForInt(4);
		xmlDataSize = processHighByteForInt(8);
		binDataSize = processHighByteForInt(12);
		F0 = processHighByteForInt(16);
		
	}

	//-----------------------------------------------	
	private short processHighByteForShort(int firstIndex) {
		
		// Example: data[2]=0x03, data[3]=0xE8 gives 0x0300 | 0xE8 = 1000, SVR_PRE_ENTER_ROUTINE;
		// the masks drop the sign bits that byte-to-int widening adds for values above 0x7F.
		int temp = data[firstIndex];
		int value = (temp << 8) & 0xff00;
		firstIndex += 1;
		temp = data[firstIndex];
		value = value | (temp & 0xff);
		return (short) value;
		
	}
	
	//-----------------------------------------------	
	private int processHighByteForInt(int firstIndex) {
		
		int temp = data[firstIndex];
		// No mask is needed for the top byte, since sign-extension bits shift out past bit 31.
		int value = temp << 24;
		firstIndex += 1;
		temp = data[firstIndex];
		value = value | ((temp << 16) & 0xff0000);
		firstIndex += 1;
		temp = data[firstIndex];
		value = value | ((temp << 8) & 0xff00);
		firstIndex += 1;
		temp = data[firstIndex];
		value = value | (temp & 0xff);
		return value;
		
	}
	
	//-----------------------------------------------	
	private void processLowByte() {
		
		// lo-order byte ('little endian)
		messageType = processLowByteForShort(3);
		xmlMsgSize = processLowByteForInt(7);
		xmlDataSize = processLowByteForInt(11);
		binDataSize = processLowByteForInt(15);
		F0 = processLowByteForInt(19);
		
	}
	
	//-----------------------------------------------	
	private short processLowByteForShort(int lastIndex) {
		
		// Reads data[lastIndex] as the high byte and the byte before it as the low one, e.g. bytes
		// 0xE8, 0x03 at offsets 2 and 3 give 1000.
		int temp = data[lastIndex];
		int value = (temp << 8) & 0xff00;
		lastIndex -= 1;
		temp = data[lastIndex];
		value = value | (temp & 0xff);
		return (short) value;
		
	}
	
	//-----------------------------------------------	
	private int processLowByteForInt(int lastIndex) {
		
		// Walks from the field's last byte back to its first, so offsets 7 down to 4 hold the
		// message size.
		int temp = data[lastIndex];
		int value = temp << 24;
		lastIndex -= 1;
		temp = data[lastIndex];
		value = value | ((temp << 16) & 0xff0000);
		lastIndex -= 1;
		temp = data[lastIndex];
		value = value | ((temp << 8) & 0xff00);
		lastIndex -= 1;
		temp = data[lastIndex];
		value = value | (temp & 0xff);
		return value;
		
	}
	
	//-----------------------------------------------	
	public String toString() {
		
		// Prints the cached fields directly without parsing, so before any getter runs they all
		// show 0 even when data is filled.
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
	
	//-----------------------------------------------	
	public PSMDMgrMessageHeader(short msgType, int msgSize, int xmlSize, int binSize) {

		// Unlike the four-int constructor, this writes msgType at bytes 2-3 and zero for F0.
		data = new byte[DATA_SIZE];
		copyShortToData(byteOrder,0);
		copyShortToData(msgType,2);
		copyIntToData(msgSize,4);
		copyIntToData(xmlSize,8);
		copyIntToData(binSize,12);
		copyIntToData(0,16);
		isProcessed = false;
		
	}

	//-----------------------------------------------	
	public boolean getProcessHighByte() {
		// True only after a big-endian header has been parsed; little-endian or unparsed headers
		// report false.
		return mProcessHighByte;
	}
	
	//-----------------------------------------------	
	public int getErrorCode() {
		return errorCode;
	}

}
