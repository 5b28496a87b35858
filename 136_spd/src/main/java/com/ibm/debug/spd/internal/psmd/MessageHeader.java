package com.ibm.debug.spd.internal.psmd;

import com.ibm.debug.spd.internal.core.SPDUtils;

/**
 * Fixed 20-byte header: a byte-order mark at 0, the message type short at 2, then four ints at 4,
 * 8, 12 and 16. Fields are parsed lazily on the first getter call.
 */
public class MessageHeader
{
    // messages types
    // commands to debugger
    public static final short END_MANAGER = 0x00;
    public static final short PING_MANAGER = 0x02;
    public static final short INITIALIZE_CLIENT = 0x0A;
    public static final short TERMINATE_CLIENT = 0x28;
    public static final short SEND_ROUTINE_COMMAND = 0x14;
    public static final short SEND_MANAGER_COMMAND = 0x19;
    public static final short RECV_DEBUG_REPORTS = 0x1E;
    // pid connections
    public static final short CLI_INIT_CONNECT = 0x32;
    public static final short CLI_TERM_CONNECT = 0x37;
    // commands from psmd manager
    public static final short CLIENT_REQUESTS_MARKER = 0x03E7;
    public static final short PRE_ENTER_ROUTINE = 0x03E8;
    public static final short ENTER_ROUTINE = 0x03F2;
    public static final short EXIT_ROUTINE = 0x03FC;
    public static final short INITIALIZE_ROUTINE = 0x0406;
    public static final short PUT_DEBUG_REPORTS = 0x0410;
    public static final short PUT_MGR_DEBUG_REPORTS = 0x0411;
    public static final short GET_DEBUG_COMMANDS = 0x041A;
    public static final short TERMINATE_ROUTINE = 0x0424;
    public static final short SET_MGR_INFO = 0x042E;
    public static final short GET_MGR_INFO = 0x0438;
    public static final short PING_MGR = 0x0442;
    // new messages for PID protocol
    public static final short SET_PORT_RANGE = 0x044C;
    public static final short RESERVE_PORT = 0x0456;
    public static final short RESERVE_ALTERNATE_PORT = 0x0460;
    public static final short RELEASE_PORT = 0x046A;

    // other constants
    protected byte[] data;
    /**
     * The first byte of the mark gives the order of the other fields: 0xDB means high byte first,
     * 0x2D means low byte first.
     */
    protected short byteOrder = (short)0xDB2D;

    // header info
    protected short messageType;
    // size of the message file (XML)
    protected int xmlMsgSize;
    protected int xmlDataSize;
    protected int binDataSize;
    protected int F0;

    // couple of protected constants
    protected final int DATA_SIZE = 0x10 + 4;

    // local variables
    protected boolean isProcessed;

    /**
     * Constructor
     */
    public MessageHeader()
    {
        // The caller fills the array returned by getData before any getter runs, because parsing
        // happens only once.
        data = new byte[DATA_SIZE];
        isProcessed = false;
    }

    public MessageHeader(short msgType, int msgSize, int xmlSize, int binSize)
    {
        this.data = new byte[DATA_SIZE];
        // This side always writes high byte first.
        copyShortToData(byteOrder, 0);
        copyShortToData(msgType, 2);
        copyIntToData(msgSize, 4);
        copyIntToData(xmlSize, 8);
        copyIntToData(binSize, 12);
        copyIntToData(0, 16);
        isProcessed = false;
    }

    /**
     * The message type bytes are left at zero here.
     */
    public MessageHeader(int replySize, int xmlSize, int binSize, int f0)
    {
        this.data = new byte[DATA_SIZE];
        isProcessed = false;

        copyShortToData(byteOrder, 0);
        copyIntToData(replySize, 4);
        copyIntToData(xmlSize, 8);
        copyIntToData(binSize, 12);
        copyIntToData(f0, 16);
    }

    /**
     * Copy a short value to the data array.
     */
    private void copyShortToData(short val, int i)
    {
        data[i] = (byte)(val >> 8);
        data[++i] = (byte)val;
    }

    /**
     * Copy a int value to the data array.
     */
    private void copyIntToData(int val, int i)
    {
        data[i] = (byte)(val >> 24);
        data[++i] = (byte)(val >> 16);
        data[++i] = (byte)(val >> 8);
        data[++i] = (byte)val;
    }

    /**
     * Call this function to get the header information.
     */
    public byte[] getData()
    {
        return data;
    }

    /**
     * Call this function to get the type of message received.
     */
    public short getMessageType()
    {
        // Parsing runs only once; isProcessed is set even for an unknown mark, and then every
        // field stays 0.
        if (!isProcessed) {
            processData();
        }
        return messageType;
    }

    /**
     * Call this function to get the size of the message file received.
     */
    public int getXmlMsgSize()
    {
        if (!isProcessed) {
            processData();
        }
        return xmlMsgSize;
    }

    /**
     * Call this function to get the size of the XML data received.
     */
    public int getXmlDataSize()
    {
        if (!isProcessed) {
            processData();
        }
        return xmlDataSize;
    }

    /**
     * Call this function to get the size of the binary data received.
     */
    public int getBinDataSize()
    {
        if (!isProcessed) {
            processData();
        }
        return binDataSize;
    }

    public int getF0()
    {
        if (!isProcessed) {
            processData();
        }
        return F0;
    }

    public boolean isClientRequest()
    {
        // The comparison is on the signed short, so a type of 0x8000 or above reads as negative
        // and also counts as a client request.
        if (getMessageType() < CLIENT_REQUESTS_MARKER) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Process the data to get the information
     *
     */
    private void processData()
    {
        // Only the first byte of the mark is checked.
        if (data[0] == (byte)0xDB)
        {
            processHighByte();
        }
        else if (data[0] == (byte)0x2D)
        {
            processLowByte();
        }
        else
        {
            SPDUtils.logText("ERROR: logic error -- cannot parse the header");
            SPDUtils.logText("data[0]: "+data[0]);
            SPDUtils.logText("data[1]: "+data[1]);
        }
        isProcessed = true;
    }

    /**
     * This function is executed when the message is high-byte first. The
     * data is processed based on high-byte ordering.
     */
    private void processHighByte()
    {
        messageType = processHighByteForShort(2);
        xmlMsgSize = processHighByteForInt(4);
        xmlDataSize = processHighByteForInt(8);
        binDataSize = processHighByteForInt(12);
        F0 = processHighByteForInt(16);
    }

    private short processHighByteForShort(int startIndex)
    {
        // Masking with 0xFF stops sign extension of the byte; bytes 0x03, 0xE8 give 0x03E8.
        int ret = (int)data[startIndex] << 8 & 0xFF00;
        ret |= (int)data[startIndex+1] & 0xFF;
        return (short)ret;
    }

    private int processHighByteForInt(int startIndex)
    {
        // The top byte is not masked because the shift by 24 drops its sign-extension bits.
        int ret = (int)data[startIndex] << 24;
        ret |= (int)data[startIndex+1] << 16 & 0xFF0000;
        ret |= (int)data[startIndex+2] << 8 & 0xFF00;
        ret |= (int)data[startIndex+3] & 0xFF;
        return ret;
    }

    /**
     * This function is executed when the message is low-byte first. The
     * data is processed based on low-byte ordering.
     */
    private void processLowByte()
    {
        // Low byte first, each field's most significant byte is its last one, so reading starts at
        // the field's last index and moves backwards; the type at bytes 2-3 starts at 3.
        messageType = processLowByteForShort(3);
        xmlMsgSize = processLowByteForInt(7);
        xmlDataSize = processLowByteForInt(11);
        binDataSize = processLowByteForInt(15);
        F0 = processLowByteForInt(19);
    }

    private short processLowByteForShort(int startIndex)
    {
        int ret = (int)data[startIndex] << 8 & 0xFF00;
        // Bytes [2]=0xE8, [3]=0x03 give 0x03E8.
        ret |= (int)data[--startIndex] & 0xFF;
        return (short)ret;
    }

    private int processLowByteForInt(int startIndex)
    {
        int ret = (int)data[startIndex] << 24;
        ret |= (int)data[--startIndex] << 16 & 0xFF0000;
        ret |= (int)data[--startIndex] << 8 & 0xFF00;
        ret |= (int)data[--startIndex] & 0xFF;
        return ret;
    }

    /**
     * Return data in printable state.
     */
    public String toString()
    {
        // Does not trigger parsing; before the first getter call every field prints as 0.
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
