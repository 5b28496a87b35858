package com.ibm.debug.spd.internal.psmd;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Holds the XML and binary payload of one message, plus the reply fields saved from enter/exit
 * routines. Error codes are negative; OK is zero.
 */
public class Message
{
    /**
     * Function returned without error.
     */
    public static final int OK = 0;
    /**
     * User does not have privilege to debug PLSQL routines.
     */
    public static final int ERR_USER_PRIVILEGE = -10;
    /**
	 * Error occured while communicating with PSMD manager.
	 */
    public static final int ERR_MGR_COMMUNICATION = -20;
    /**
	 * No free port is available for use by this PSMD manager.
	 */
    public static final int ERR_JAVA_NO_FREE_PORT = -30;
    /**
	 * Debugged routine not found.
	 */
    public static final int ERR_RTN_NOT_FOUND = -100;
    /**
     * Connection not found.
     */
    public static final int ERR_CON_NOT_FOUND = -120;
    /**
     * Connection timed out.
     */
    public static final int ERR_CON_TIMEDOUT = -121;
    /**
     * Client not found.
     */
    public static final int ERR_CLI_NOT_FOUND = -140;
    /**
     * Client not supported
     */
    public static final int ERR_CLI_NOT_SUPPORTED = -141;
    /**
     * Client already exists
     */
    public static final int ERR_CLI_ALREADY_EXIST = -142;
    /**
     * Could not read message header from debug client.
     */
    public static final int ERR_READ_HEADER = -150;
    /**
     * Could not reply to debug client.
     */
    public static final int ERR_READ_REPLY = -151;
    /**
     * Could not read request from debug client.
     */
    public static final int ERR_READ_REQUEST = -152;
    /**
     * Could not read XML data from debug client.
     */
    public static final int ERR_READ_XMLDATA = -153;
    /**
     * Could not read binary data from debug client.
     */
    public static final int ERR_READ_BINDATA = -154;
    /**
     * XML parser failed.
     */
    public static final int ERR_PARSER_FAILED = -200;

    // used as binary data when none is given
    protected final byte[] DUMMY_CONST = new byte[0x4];
    // PMSD debug manager
    protected byte[] xmlReply;
    protected byte[] xmlData;
    protected byte[] binData;
    // enter/exit routine
    protected String connectionId;
    protected String routineId;
    /**
     * Stays -1 until saveReplyInfo sets it, so getStackFrame returns -1 when no enter/exit info
     * has been saved.
     */
    protected int stackFrame = -1;
    protected int more;
    protected String psmdVersion;
    /**
     * Constructor
     */
    public Message()
    {
    }

    /**
     * Constructor
     */
    public Message(int xmlSize, int binSize)
    {
        xmlData = new byte[xmlSize];
        binData = new byte[binSize];
    }

    /**
     * Constructor
     */
    public Message(byte[] xml, byte[] bin)
    {
        xmlData = xml;
        // A null binary buffer is replaced by the 4-byte zero array, so getBinDataSize then
        // reports 4, not 0.
        if  (bin != null)
            binData = bin;
        else
            binData = DUMMY_CONST;
    }

    /**
     * Call this function to set the data buffers.
     */
    public void setDataBuffer(byte[] xml, byte[] bin)
    {
        xmlData = xml;
        // Same null rule as the constructor: binData is never null after this call.
        if (bin != null)
            binData = bin;
        else
            binData = DUMMY_CONST;
    }

    /**
     * Create the data buffers for processing.
     */
    public void createDataBuffer(int xmlSize, int binSize)
    {
        xmlData = new byte[xmlSize];
        binData = new byte[binSize];
    }

    /**
     * Call this function to save the information from enter/exit routines.
     */
    public void saveReplyInfo(String conId, String rid, int sf, int more, String psmdVersion)
    {
        this.connectionId = conId;
        this.routineId = rid;
        this.stackFrame = sf;
        this.more = more;
        this.psmdVersion = psmdVersion;
    }

    /**
     * Save only the connection Id.
     */
    public void saveReplyInfo(String conId)
    {
        // Only the connection id changes; routine id, stack frame, more and version keep their
        // earlier values.
        this.connectionId = conId;
    }

    /**
     * Call this function to get the reply to send to the socket.
     */
    public byte[] getReply()
    {
        return xmlReply;
    }

    /**
     * Call this function to get the XML data.
     */
    public byte[] getXmlData()
    {
        return xmlData;
    }

    /**
     * Call this function to get the binary data.
     */
    public byte[] getBinData()
    {
        return binData;
    }

    /**
     * Call this function to get the length of the reply.
     */
    public int getReplySize()
    {
        // A reply that was never set counts as length zero.
        if (xmlReply != null) {
            return xmlReply.length;
        }
        else {
            return 0;
        }
    }

    /**
     * Call this function to get the length of the XML data.
     */
    public int getXmlDataSize()
    {
        if (xmlData != null) {
            return xmlData.length;
        }
        else {
            return 0;
        }
    }

    /**
     * Returns 0 only while binData is null, which happens with the no-argument constructor before
     * any buffer is set.
     */
    public int getBinDataSize()
    {
        if (binData != null) {
            return binData.length;
        }
        else {
            return 0;
        }
    }

    public int getIsMore()
    {
        return more;
    }

    /**
     * Call this function to get the connection ID.
     */
    public String getConnectionId()
    {
        return connectionId;
    }
    /**
     * Call this function to get the routine ID.
     */
    public String getRoutineId()
    {
        return routineId;
    }
    /**
     * Call this function to get the Stack frame.
     */
    public int getStackFrame()
    {
        return stackFrame;
    }

    /**
     * Call this function to get the VERSION string from an enter/exit routine.
     */
    public String getPmsdVersion()
    {
        return psmdVersion;
    }

    /**
     * Reads a specific number of bytes from the input stream
     *
     * @param ins  the input stream
     * @param byteArray the output buffer
     * @return true if the buffer was filled completely
     * @exception java.io.IOException
     */
    public static boolean readBytes(BufferedInputStream ins, byte[] byteArray) throws IOException {
        // A single read may return fewer bytes than asked, so it loops, writing at offset length -
        // remaining. For a 20-byte buffer where the first read returns 12, the next read starts at
        // offset 12 and asks for 8. An empty buffer returns true without reading. If the stream
        // ends early it returns false, leaving the buffer partly filled.
        int len, n;
        for (len = byteArray.length; len > 0; len -= n) {
            n = ins.read(byteArray, byteArray.length - len, len);
            if (n == -1)
                break;
        }
        return (len == 0) ? true : false;
    }

    public static void printTrace(String msg)
    {
        try {
			// Opens, appends and closes the file on every call; any failure is logged, not thrown.
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter("/tmp/daemon.txt", true)));
			if (out != null) {
				out.println(msg);
				String	hexString = byteToHexString(msg.getBytes());
				out.println(hexString);
				out.close();
			}
		} catch (Exception e) {
		    SPDUtils.logError(e);
		}
    }

    private static String byteToHexString(byte[] aBytes)
    {
    	final StringBuffer sb;
    	String byteString;
    	int len;

    	sb = new StringBuffer();
    	len = aBytes.length;

    	// Empty input gives an empty string.
    	if (aBytes.length == 0)
    		return "";

    	sb.setLength(0);
    	for (int i=0;i<len;i++)
    	{
    		// toHexString sign-extends negative bytes, e.g. (byte)0xDB gives "ffffffdb". Only the
    		// last two characters are kept, and one digit is padded, so 0x5 becomes "05". Every
    		// byte, the last included, is followed by a space.
    		byteString = Integer.toHexString(aBytes[i]);
    		if (byteString.length() < 2)
    		{
    			sb.append("0");
    			sb.append(byteString);
    		}
    		else if (byteString.length() == 2)
    			sb.append(byteString);
    		else
    			sb.append(byteString.substring(byteString.length() - 2));
    		sb.append(" ");
    	}
    	return sb.toString();
    }
}
