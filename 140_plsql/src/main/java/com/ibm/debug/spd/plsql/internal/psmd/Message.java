package com.ibm.debug.spd.plsql.internal.psmd;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Holds one server reply: the reply, XML and binary buffers, plus the ids, frame, more flag and
 * version saved from it.
 */
public class Message {

	// error codes from the manager
	public static final int OK = 0;
	/**
	 * Error codes are negative; OK is 0. Codes from -150 to -154 come from reading the stream
	 * rather than from the manager.
	 */
	public static final int ERR_USER_PRIVILEGE = -10;
	public static final int ERR_MGR_COMMUNICATION = -20;
	public static final int ERR_JAVA_NO_FREE_PORT = -30;
	public static final int ERR_RTN_NOT_FOUND = -100;
	public static final int ERR_CON_NOT_FOUND = -120;
	public static final int ERR_CON_TIMEDOUT = -121;
	public static final int ERR_CLI_NOT_FOUND = -140;
	public static final int ERR_CLI_NOT_SUPPORTED = -141;
	public static final int ERR_CLI_ALREADY_EXIST = -142;

	// error codes from io
	public static final int ERR_READ_HEADER = -150;
	public static final int ERR_READ_REPLY = -151;
	public static final int ERR_READ_REQUEST = -152;
	public static final int ERR_READ_XMLDATA = -153;
	public static final int ERR_READ_BINDATA = -154;

	public static final int ERR_PARSER_FAILED = -200;

	// This is the data that is returned by the server in response to
	// a client request
	protected final byte[] DUMMY_CONST = new byte[4];
	protected byte[] xmlReply;	 // reply
	protected byte[] xmlData;	 // xml data
	protected byte[] binData;	 // binary data

	protected String connectionId;
	protected String routineId;
	/**
	 * Stays -1 until a full saveReplyInfo stores a frame.
	 */
	protected int stackFrame = -1;

	protected int more;
	protected String psmdVersion;


	/**
	 * Constructor
	 */
	public Message() {

	}

	/**
	 * Constructor
	 * @param xmlSize buffer size
	 * @param binSize binary size
	 */
	public Message(int xmlSize, int binSize) {
		xmlData = new byte[xmlSize];
		binData = new byte[binSize];
	}

	/**
	 * construct this with an existing file buffer
	 * @param xmlData xml data read from the buffer
	 * @param binData binary data read from the buffer
	 */
	public Message(byte[] xmlData, byte[] binData) {
		// The arrays are kept, not copied, so later changes by the caller show through.
		this.xmlData = xmlData;
		if (binData != null)
			this.binData = binData;
		else
			this.binData = DUMMY_CONST;
	}

	/**
	 * can use this create new data buffers or to re-assign ones
	 * @param xmlData xml data read from the buffer
	 * @param binData binary data read from the buffer
	 */
	public void setDataBuffer(byte[] xmlData, byte[] binData) {
		this.xmlData = xmlData;
		if (binData != null)
			this.binData = binData;
		else
			this.binData = DUMMY_CONST;
	}

	/**
	 * Allows for the creation of empty buffers and gets their size
	 * @param xmlSize xml buffer size
	 * @param binSize bin buffer size
	 */
	public void createDataBuffer(int xmlSize, int binSize) {
		xmlData = new byte[xmlSize];
		binData = new byte[binSize];
	}

	/**
	 * Saves the core debug details returned from the server
	 * @param connectionId connection id
	 * @param routineId routine id
	 * @param stackFrame stack frame id
	 * @param more more
	 * @param psmdVersion runtime version string
	 */
	public void saveReplyInfo(String connectionId, String routineId, int stackFrame, int more,
		String psmdVersion) {
		this.connectionId = connectionId;
		this.routineId = routineId;
		this.stackFrame = stackFrame;
		this.more = more;
		this.psmdVersion = psmdVersion;
	}

	/**
	 * Some replies only contain a connection ID.
	 * @param connectionId connection id
	 */
	public void saveReplyInfo(String connectionId) {
		// Only the connection id changes; the routine id, frame, more flag and version keep their
		// earlier values.
		this.connectionId = connectionId;
	}

	/**
	 * Accessor to XML - reply
	 * @return xmlReply the XML - reply element
	 */
	public byte[] getReply() {
		return xmlReply;
	}

	/**
	 * Accessor to XML - data
	 * @return xmlData the XML - data element
	 */
	public byte[] getXmlData() {
		return xmlData;
	}

	/**
	 * Accessor to XML - bin
	 * @return binData the binary data
	 */
	public byte[] getBinData() {
		return binData;
	}

	/**
	 * Size of the reply
	 * @return length of reply or 0
	 */
	public int getReplySize() {
		// A null buffer reports size 0 instead of throwing.
		if (xmlReply != null)
			return xmlReply.length;
		else
			return 0;
	}

	/**
	 * Size of the XML data
	 * @return length of xml data or 0
	 */
	public int getXmlDataSize() {
		if (xmlData != null)
			return xmlData.length;
		else
			return 0;
	}

	/**
	 * Size of the binary data
	 * @return length of binary data or 0
	 */
	public int getBinDataSize() {
		if (binData != null)
			return binData.length;
		else
			return 0;
	}

	/**
	 * Getter to is more data remaining
	 * @return state of more flag
	 */
	public int getIsMore() {
		return more;
	}

	/**
	 * Getter to connection ID
	 * @return connection id
	 */
	public String getConnectionId() {
		return connectionId;
	}

	/**
	 * Getter to routine id
	 * @return routine id
	 */
	public String getRoutineId() {
		return routineId;
	}

	/**
	 * Getter to stackframe id
	 * @return stack frame id
	 */
	public int getStackFrame() {
		return stackFrame;
	}

	/**
	 * Getter to psmd version
	 * @return  runtime version string
	 */
	public String getPmsdVersion() {
		return psmdVersion;
	}


	/**
	 * This method makes sure that the entire array is read from the buffer.  This
	 * is needed for those large streams that can only be read in chunks.
	 * @param ins input stream
	 * @param byteArray target of read data
	 * @return state of read (true = success / false = failure)
	 * @throws IOException stream cannot be read
	 */
	public static boolean readBytes(BufferedInputStream ins, byte[] byteArray)
		throws IOException {
		// A single read may return fewer bytes than asked, so this loops until the array is full.
		// For example, a 10-byte array filled by reads of 6 and then 4 ends with length 0 and
		// returns true. If the stream ends early, it returns false and the array is only partly
		// filled. A zero-length array returns true without reading.
		int length = byteArray.length;
		int bytesRead = 0;

		while (length > 0) {
			int thisAttempt = ins.read(byteArray, bytesRead, length);

			if (thisAttempt == -1)
				break; // end of stream

			bytesRead += thisAttempt;
			length -= thisAttempt;
		}

		return length == 0;
	}

	/**
	 * Tracer for print debug statements
	 * @param s string to output
	 */
	public static void printTrace(String s) {
		// Appends the text and its hex dump to a fixed file. Any failure is ignored.
		PrintWriter out;
		try {
			out =
					new PrintWriter(new BufferedWriter(new FileWriter("/tmp/daemon.txt", true)));

			if (out != null) {
				out.println(s);
				// getBytes() uses the platform default charset.
				out.println(byteToHexString(s.getBytes()));
				out.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Dumps bytes to hex
	 * @param aBytes
	 * @return string dump
	 */
	private static String byteToHexString(byte[] aBytes) {
		StringBuffer sb = new StringBuffer();
		int len = aBytes.length;

		if (aBytes.length == 0)
			return ""; //$NON-NLS-1$

		sb.setLength(0);
		for (int i = 0; i < len; ++i) {
			// toHexString sign-extends negative bytes: -1 gives "ffffffff", and keeping the last
			// two characters gives "ff". A value below 16, such as 10, gives "a", which is padded
			// to "0a".
			String s = Integer.toHexString(aBytes[i]);
			if (s.length() < 2) {
				sb.append("0"); //$NON-NLS-1$
				sb.append(s);
			} else if (s.length() == 2)
				sb.append(s);
			else
				sb.append(s.substring(s.length() - 2));

			sb.append(" "); //$NON-NLS-1$
		}
		return sb.toString();
	}
}
