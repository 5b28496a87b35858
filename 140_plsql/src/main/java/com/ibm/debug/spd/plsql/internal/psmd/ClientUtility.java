/*
 * Carries debugger requests over two transports: stored procedure calls on a JDBC connection,
 * where requests and replies travel as BLOBs or strings, and socket exchanges in which a
 * MessageHeader precedes the request bytes. The message-sending methods decode the UTF-8 XML reply
 * into a ReportParser and return the rc of the root's first child. They return -20 for an empty
 * BLOB reply and -200 when the root or that child is missing. Other methods start, locate, ping
 * and stop the manager process, read server level data, and convert between hex strings and bytes.
 */
package com.ibm.debug.spd.plsql.internal.psmd;

import com.ibm.datatools.routines.dbservices.util.DCBlob;
import com.ibm.debug.spd.plsql.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.internal.core.ErrorMessage;
import com.ibm.debug.spd.oracle.internal.core.HostData;
import com.ibm.debug.spd.internal.core.ManagerPinger;
import com.ibm.debug.spd.plsql.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.SessionManagerWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

// Contains real implementation for PSMD client calls

public class ClientUtility {

    /* dbg_SendClientRequests and dbg_InitializeClient and dbg_TerminateClient use this helper to call their SP. */
    private static int CallSPToSendData(Connection routerCon, String host, long port,
                                       byte[] request, ReportParser parser, String spId) throws SQLException, UnsupportedEncodingException {

        // Parameter order is host, port, request BLOB, then the reply BLOB as OUT parameter 4.
        // Each of the three public callers passes a call string with exactly four markers.
        int rc = 0;

        SPDUtils.logText("CallSPToSendData calling SP id " + spId + " for host " + host
            + " and port " + port + " on connection " + routerCon);
        CallableStatement stmt = routerCon.prepareCall(spId);
        try {
        stmt.setString(1, host);
        stmt.setLong(2, (int) port);
        DCBlob req = new DCBlob(request);
        stmt.setBlob(3, (Blob) req);
        stmt.registerOutParameter(4, java.sql.Types.BLOB);
        stmt.execute();
        Blob rep = null;
        rep = stmt.getBlob(4);
        // rep.length() is a long narrowed to int, and getBytes starts at position 1 because JDBC
        // Blob offsets are 1-based.
        int length = (int) rep.length();
        if (length > 0) {
            byte[] buf = rep.getBytes(1, length);
            String tmp = new String(buf, "UTF-8");
            parser.parse(tmp);
            PSMDNode node = null;
            node = parser.getNode();
            if (node != null) {
                node = node.getFirstNode();
                if (node != null) {
                    // Exclude messages related to the sleep timer when
                    // requesting incoming calls -- rc=-121.
                    if ( ( node.getRc() != -121 ) 
                        && (node.getRc() != 0) ) {
                        SPDUtils.logText(spId + " -- rc: " + node.getRc() + ", msg: "
                            + node.getMessage());
                    }

                    SPDUtils.logText(spId + " -- rc: " + node.getRc() + ", msg: "
                        + node.getMessage());

                    // The first child's code is returned as is; for example, a first child with rc
                    // -121 returns -121 to the caller and isn't treated as a failure here.
                    rc = node.getRc();
                } else
                    return -200;
            } else
                return -200;
        } else {
            SPDUtils.logText("CallSPToSendData had zero length reply.");
            // -20 marks an empty reply BLOB. The -200 returns above mark XML with no root or no
            // first child, so callers can tell the two apart.
            return -20;
        }
        } finally {
            stmt.close();
        }

        return rc;
    }

    public static int dbg_InitializeClient(Connection routerCon, String host, long port,
                                          byte[] request, ReportParser parser, boolean V82LUWSupport) throws SQLException, Exception {
        int rc = 0;
        String spId = "";
        // V82LUWSupport selects the DB2DEBUG schema instead of SYSPROC. The terminate and
        // send-requests methods below follow the same pattern with their own procedure name.
        if (V82LUWSupport)
            spId = "call DB2DEBUG.DBG_InitializeClient" + " (?,?,?,?)";
        else
            spId = "call SYSPROC.DBG_InitializeClient" + " (?,?,?,?)";
        rc = CallSPToSendData(routerCon, host, port, request, parser, spId);
        return rc;
    }

    public static int dbg_TerminateClient(Connection routerCon, String host, long port,
                                          byte[] request, ReportParser parser, boolean V82LUWSupport) throws SQLException, Exception {
        int rc = 0;
        String spId = "";
        if (V82LUWSupport)
            spId = "call DB2DEBUG.DBG_TerminateClient" + " (?,?,?,?)";
        else
            spId = "call SYSPROC.DBG_TerminateClient" + " (?,?,?,?)";
        rc = CallSPToSendData(routerCon, host, port, request, parser, spId);
        return rc;
    }

    public static int dbg_SendClientRequests(Connection routerCon, String host, long port,
                                             byte[] request, ReportParser parser, boolean V82LUWSupport) throws SQLException, Exception {
        int rc = 0;
        String spId = "";
        if (V82LUWSupport)
            spId = "call DB2DEBUG.DBG_SendClientRequests" + " (?,?,?,?)";
        else
            spId = "call SYSPROC.DBG_SendClientRequests" + " (?,?,?,?)";
        rc = CallSPToSendData(routerCon, host, port, request, parser, spId);
        return rc;
    }


    /**
     * TCP call with client process.
     */

	public static int reqSendClientRequest_TCP(BufferedOutputStream outStream,
			BufferedInputStream inStream, byte[] xmlRequest, ReportParser parser)
			throws IOException {

		int rc = 0;

		SPDUtils.logText("reqSendMClientRequest_TCP");

		// Type 25 header with only the request length set; the two zero sizes match the fact that
		// nothing but the request follows the header.
		MessageHeader header = new MessageHeader((short) 25,
				xmlRequest.length, 0, 0);

		outStream.write(header.getData());
		outStream.write(xmlRequest);

		// The buffered stream may still hold the request; without the flush, the read below could
		// block waiting for a reply to bytes never sent.
		outStream.flush();

		// An empty header for readReply to fill from the incoming bytes.
		header = new MessageHeader();

		rc = readReply(inStream, header, parser, "reqSendManagerCommand");

		return rc;
	}

	public static int reqSendClientCommand_TCP(BufferedOutputStream outStream,
			BufferedInputStream inStream, byte[] xmlRequest, byte[] xmlData,
			byte[] binData, ReportParser parser) throws IOException {

		int rc = 0;

		SPDUtils.logText("reqSendRoutineCommand_TCP...");

		// Type 20 header carrying all three sizes, written in the same order as the three arrays
		// that follow. Any of them may be empty but not null, since each .length is read.
		MessageHeader header = new MessageHeader((short) 20,
				xmlRequest.length, xmlData.length, binData.length);

		outStream.write(header.getData());
		outStream.write(xmlRequest);
		outStream.write(xmlData);
		outStream.write(binData);

		outStream.flush();

		header = new MessageHeader();

		rc = readReply(inStream, header, parser, "reqSendRoutineCommand");

		return rc;
	}

    public static int dbg_SendClientCommands(Connection routerCon, String host, long port,
                                             byte[] request, byte[] xmlData, byte[] binData,
                                             ReportParser parser, boolean V82LUWSupport) throws SQLException, Exception {
        int rc = 0;

        String spId = "";
        if (V82LUWSupport)
            spId = "call DB2DEBUG.DBG_SendClientCommands" + " (?,?,?,?,?,?)";
        else
            spId = "call SYSPROC.DBG_SendClientCommands" + " (?,?,?,?,?,?)";

        SPDUtils.logText("dbg_SendClientCommands calling " + spId + " for host " + host
            + " and port " + port + " on connection " + routerCon);

        // Six parameters: host, port, then the request, XML data and binary data as BLOBs, and the
        // reply BLOB as OUT parameter 6.
        CallableStatement stmt = routerCon.prepareCall(spId);
        try {
        stmt.setString(1, host);
        stmt.setLong(2, port);
        DCBlob req = new DCBlob(request);
        stmt.setBlob(3, (Blob) req);
        DCBlob xml = new DCBlob(xmlData);
        stmt.setBlob(4, (Blob) xml);
        DCBlob bin = new DCBlob(binData);
        stmt.setBlob(5, (Blob) bin);
        stmt.registerOutParameter(6, java.sql.Types.BLOB);
        stmt.execute();
        Blob rep = null;
        rep = stmt.getBlob(6);
        // Reply handling matches CallSPToSendData, except that every rc is logged, with no
        // exception for -121.
        int length = (int) rep.length();
        if (length > 0) {
            byte[] buf = rep.getBytes(1, length);
            String tmp = new String(buf, "UTF-8");
            parser.parse(tmp);
            PSMDNode node = null;
            node = parser.getNode();
            if (node != null) {
                node = node.getFirstNode();
                if (node != null) {
					SPDUtils.logText(spId + " -- rc: " + node.getRc() 
						+ ", msg: " + node.getMessage());
					
                    rc = node.getRc();
                } else
                    return -200;
            } else {
                return -200;
            }
        } else {
            SPDUtils.logText("dbg_SendClientCommands had zero length reply.");
            return -20;
        }
        } finally {
            stmt.close();
        }

        return rc;
    }



    /**
     * There may be more reply data coming
     * 
     * TCP call with client process.
     * 
     * @param outStream
     * @param inStream
     * @param request
     * @param msg
     * @param parser
     * @return 0 if successful, otherwise an error code
     * @throws SQLException
     * @throws Exception
     */

	public static int dbg_RecvClientReports_TCP(BufferedOutputStream outStream,
			BufferedInputStream inStream, byte[] request, Message msg,
			ReportParser parser) throws SQLException, Exception {

		int rc = 0;

		// Type 30 header carrying only the request length.
		MessageHeader header = new MessageHeader((short) 30,
				request.length, 0, 0);

		outStream.write(header.getData());
		outStream.write(request);

		outStream.flush();

		header = new MessageHeader();

		rc = readReply(inStream, header, parser, "reqRecvReports");

		// On a nonzero rc the XML and binary data sections below are not read, and the caller gets
		// readReply's code.
		if (rc != 0)
			return rc;

		// The header filled by readReply also gives the sizes of two sections that follow the XML
		// message. -153 and -154 report a short read of the first and second section.
		byte[] xmlData = readSizedBytes(inStream, header.getXmlDataSize());
		if (xmlData == null) {
			SPDUtils.logText("error in reading xml reqRecvReports");
			return -153;
		}

		byte[] binData = readSizedBytes(inStream, header.getBinDataSize());
		if (binData == null) {
			SPDUtils.logText("error in reading bin reqRecvReports");
			return -154;
		}

		msg.setDataBuffer(xmlData, binData);

		// inside readReply this parser is filled: refer... readReply when
		// parser results touched
		PSMDNode node = null;
		node = parser.getNode();
		if (node != null) {

			String psmdVersion = node.getVersion();
			// readReply already returned -200 when the root had no first child, and a nonzero rc
			// returns early above, so the child exists whenever this line is reached.
			node = node.getFirstNode();

			String connectionId = node.getConnectionId();
			String rid = node.getRoutineId();
			String frameId = node.getStackFrame();
			int frame = 0;

			// A missing stack frame attribute leaves frame at 0; a non-numeric one throws
			// NumberFormatException out of this method.
			if (frameId != null)
				frame = Integer.parseInt(frameId);

			int more = node.getMore();

			msg.saveReplyInfo(connectionId, rid, frame, more, psmdVersion);
		}

		return rc;
	}


    /**
     * Sends a DBG_LookupSessionManager request to the agent to find the currently running Session
     * Manager.
     * 
     * @param routerCon
     *            to the database.
     * @param hostData
     *            identifying the Session Manager
     * @return always 0
     * @throws SQLException
     * @throws Exception
     */
    public static int dbg_LookupSessionManager(Connection routerCon, HostData hostData)
                    throws SQLException, Exception
    {
        int rc = 0;

        String spId = "call SYSPROC.DBG_LookupSessionManager (?,?)";

        SPDUtils.logText("dbg_LookupSessionManager calling SP SYSPROC.DBG_LookupSessionManager (?,?)"
                             + " on connection "
                             + routerCon);

        CallableStatement stmt = routerCon.prepareCall(spId);
        try {

        // Both parameters are OUT only. The returned host string and port go into hostData
        // unchanged.
        stmt.registerOutParameter(1, java.sql.Types.VARCHAR);
        stmt.registerOutParameter(2, java.sql.Types.INTEGER);
        stmt.execute();
        String host = stmt.getString(1);
        int port = stmt.getInt(2);

        hostData.setHost(host);
        hostData.setPort(port);
        } finally {
            stmt.close();
        }

        // rc never changes, so the result is always 0, and failures reach the caller only as
        // exceptions.
        return rc;
    }

    /**
     * Sends a pingSessionManager command to the dispatcher.
     * 
     * @param routerCon
     *            Connection as ConnectionInfo.
     * @param ip
     *            The ip address of the manager process.
     * @param port
     *            The manager process port.
     * @param smw
     *            The wrapper for the session manager to set the psmd version in.
     * @return An ErrorMessage containing rc and message text.
     * @throws SQLException
     * @throws Exception
     */
    public static ErrorMessage dbg_PingSessionManager(ConnectionInfo routerCon, String ip, long port,
                                                      SessionManagerWrapper smw)
                    throws SQLException, Exception
    {
        SPDUtils.logText("ClientUtility.dbg_PingSessionManager: " + "for host "
                         + ip + " and port " + port);

        // The long port is narrowed to int for dbg_PingManager, and the wrapper receives the psmd
        // version there.
        return dbg_PingManager(routerCon, ip, (int) port, smw);
    }

    /**
     * Pings the session manager at ip:port through the database's ping routine on the given
     * connection; the reply is parsed with parser and its rc returned (-20 for an empty reply,
     * -200 for one without a result node).
     */
    public static int dbg_PingSessionManager(Connection routerCon, String ip, long port,
                                             ReportParser parser)
                    throws SQLException, Exception
    {
        String spId = "call SYSPROC.DBG_PingSessionManager (?,?,?)";

        SPDUtils.logText("ClientUtility.dbg_PingSessionManager: " + "for host "
                         + ip + " and port " + port);

        CallableStatement stmt = routerCon.prepareCall(spId);
        try {
            stmt.setString(1, ip);
            stmt.setInt(2, (int) port);
            stmt.registerOutParameter(3, java.sql.Types.BLOB);
            stmt.execute();

            Blob rep = stmt.getBlob(3);
            // A null BLOB is treated like an empty one, returning -20 without touching the parser.
            int length = rep == null ? 0 : (int) rep.length();
            if (length <= 0) {
                SPDUtils.logText(spId + " had zero length reply.");
                return -20;
            }
            parser.parse(new String(rep.getBytes(1, length), "UTF-8"));
        } finally {
            stmt.close();
        }
        // The tree is read after the statement has closed, because parse has already copied the
        // reply into the parser.
        PSMDNode node = parser.getNode();
        if (node == null || node.getFirstNode() == null)
            return -200;
        return node.getFirstNode().getRc();
    }

    /**
     * Sends a pingPortManager command to the dispatcher.
     * 
     * @param routerCon
     *            Connection as ConnectionInfo.
     * @param ip
     *            The ip address of the manager process.
     * @param port
     *            The manager process port.
     * @return An ErrorMessage containing rc and message text.
     * @throws SQLException
     * @throws Exception
     */
    public static ErrorMessage dbg_PingPortManager(ConnectionInfo routerCon, String ip, int port)
                    throws SQLException, Exception
    {
        SPDUtils.logText("ClientUtility.dbg_PingPortManager: " + "for host "
                         + ip + " and port " + port);

        return dbg_PingManager(routerCon, ip, port, null);
    }

    /**
     * Sends a pingSessionManager or pingPortManager command to the dispatcher for the manager
     * process.
     * 
     * @param routerCon
     *            Connection as ConnectionInfo.
     * @param ip
     *            The ip address of the manager process.
     * @param port
     *            The manager process port.
     * @param smw
     *            The session manager wrapper to set the psmd version to.
     * @return An ErrorMessage containing rc and message text.
     * @throws SQLException
     * @throws Exception
     */
    public static ErrorMessage dbg_PingManager(ConnectionInfo routerCon, String ip, int port,
                                               SessionManagerWrapper smw)
                    throws SQLException, Exception
    {
        // Both the session-manager and the port-manager ping go through this same procedure; only
        // a non-null smw tells them apart.
        String spId = "call SYSPROC.DBG_PingSessionManager (?,?,?)";

        SPDUtils.logText("ClientUtility.dbg_PingManager: start calling " + spId
                         + " for host " + ip
                         + " and port " + port);

        ManagerPinger pinger = new ManagerPinger(routerCon, spId, ip, port);
        // run() is invoked directly, so the ping finishes on this thread before its version and
        // error message are read below.
        pinger.run();

        // Should only set the psmd version on the Session Manager and not Port Manager.
        if (smw != null)
            smw.setPsmdVersion(pinger.getPsmdVersion());

        // The ErrorMessage is returned as the pinger built it; this method adds only the logging
        // around it.
        ErrorMessage emsg = pinger.getErrorMessage();

        SPDUtils.logText("ClientUtility.dbg_PingManager: end calling " + spId
                         + " for host "
                         + ip
                         + " and port " + port + " - rc: " + emsg.getRc());

        return emsg;
    }

    /**
     * @param con
     * @param port
     * @param idleTimeout
     * @return SM_STARTED_SUCCESSFULLY or SM_FAILED_TO_START
     * @throws SQLException
     * @throws Exception
     *             <P>
     *             Start the Session or Port Manager Process.
     */
    public static int dbg_RunSessionManager(Connection con, int port, int idleTimeout)
                    throws SQLException, Exception
    {
        int rc = 0;

        String spId = "call SYSPROC.DBG_RunSessionManager (?,?,?)";

        SPDUtils.logText("dbg_RunSessionManager calling SP SYSPROC.DBG_RunSessionManager (?,?,?) for port "
                         + Integer.toString(port) + " on connection "
                         + con);

        // The call is prepared on the connection returned by
        // DB2ToolingUtils.getDelegatedConnection, not on the one passed in.
        con = DB2ToolingUtils.getDelegatedConnection(con);

        CallableStatement stmt = con.prepareCall(spId);
        try {

        stmt.setInt(1, port);
        stmt.setInt(2, idleTimeout);
        stmt.registerOutParameter(3, java.sql.Types.BLOB);

        stmt.execute();
        Blob rep = null;
        rep = stmt.getBlob(3);
        int length = (int) rep.length();
        ReportParser parser = new ReportParser();
        if (length > 0) {
            byte[] buf = rep.getBytes(1, length);
            String tmp = new String(buf, "UTF-8");
            parser.parse(tmp);
            PSMDNode node = null;
            node = parser.getNode();
            if (node != null) {
                node = node.getFirstNode();
                if (node != null) {
                    rc = node.getRc();

                    SPDUtils.logText(spId + " -- rc: " + rc + ", msg: "
                        + node.getMessage());
                    // rc 0 means the manager was started. This thread then blocks for 10 seconds
                    // before SM_STARTED_SUCCESSFULLY is returned, and an interrupt during the
                    // sleep propagates as an exception. A nonzero rc, missing node or empty reply
                    // gives SM_FAILED_TO_START.
                    if (rc == 0) {
                        SPDUtils.logText("Session Manager/Port Manager has been started.  Sleep for 10 seconds to wait for the manager to be up fully");
                        Thread.sleep(10000);
                    } else {
                        return ClientSessionManager.SM_FAILED_TO_START;
                    }
                }
                else {
                    return ClientSessionManager.SM_FAILED_TO_START;
                }
            } else {
                return ClientSessionManager.SM_FAILED_TO_START;
            }
        } else {
            SPDUtils.logText("dbg_RunSessionManager had zero length reply.");
            return ClientSessionManager.SM_FAILED_TO_START;
        }
        } finally {
            stmt.close();
        }

        return ClientSessionManager.SM_STARTED_SUCCESSFULLY;
    }

    /**
     * End Session Manager Process.
     * 
     * @param routerCon
     *            Connection to the DB2 server.
     * @param hostData
     *            Host and port of the Session Manager.
     * @param V82LUWSupport
     *            Whether to call the DB2DEBUG version of the SP.
     * @return always 0
     * @throws SQLException
     * @throws Exception
     */
    public static int dbg_EndSessionManager(Connection routerCon, HostData hostData, boolean V82LUWSupport)
                    throws SQLException, Exception
    {
        int rc = 0;
        String spId = "";
        if (V82LUWSupport)
            spId = "call DB2DEBUG.DBG_EndSessionManager" + " (?,?,?)";
        else
            spId = "call SYSPROC.DBG_EndSessionManager" + " (?,?,?)";
        SPDUtils.logText("dbg_EndSessionManager calling "
                + spId +
                " for host " + hostData.getHost() + " and port "
                + hostData.getPort() +
                " on connection " + routerCon);

        CallableStatement stmt = routerCon.prepareCall(spId);
        try {
        stmt.setString(1, hostData.getHost());
        stmt.setInt(2, (int) hostData.getPort());
        stmt.registerOutParameter(3, java.sql.Types.BLOB);
        stmt.execute();

        Blob rep = null;

        rep = stmt.getBlob(3);
        int length = (int) rep.length();
        // The reply is parsed only for logging and never affects the return value, which is always
        // 0.
        ReportParser parser = new ReportParser();
        if (length > 0) {
            byte[] buf = rep.getBytes(1, length);
            String tmp = new String(buf, "UTF-8");
            parser.parse(tmp);
            PSMDNode node = null;
            node = parser.getNode();
            if (node != null) {
                // Unlike the other callers, this logs the root node's rc and message, not its
                // first child's.
                SPDUtils.logText(spId + " -- rc: " + node.getRc() + ", msg: "
                                 + node.getMessage());
            }
        } else {
            SPDUtils.logText("dbg_EndSessionManager had zero length reply.");
        }
        } finally {
            stmt.close();
        }

        return rc;
    }

    /**
     * Turns each pair of hex digits into a byte. An odd trailing digit is dropped, a string
     * shorter than two gives an empty array, and a non-hex pair throws NumberFormatException. For
     * example, "0aFf1" has length 5, trimmed to 4, giving {0x0a, 0xff}, that is {10, -1}.
     */
    public static byte[] hexStringToByte(String s) {
        int len = s.length();
        if (len < 2)
            return new byte[0];
        if ((len / 2) * 2 != len)
            len = len - 1;
        int size = (len / 2);
        byte[] result = new byte[size];
        for (int i = 0; i < size; i++) {
            result[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /**
     * Integer.toHexString sign-extends a negative byte, so -1 gives "ffffffff" and only the last
     * two digits are kept. Values 0 to 15 give one digit and get a leading 0. Output is lowercase:
     * {10, -1} becomes "0aff", which hexStringToByte turns back into the same bytes.
     */
    public static String byteToHexString(byte[] aBytes) {
        StringBuffer sb = new StringBuffer();
        int len = aBytes.length;
        if (aBytes.length == 0)
            return "";
        sb.setLength(0);
        for (int i = 0; i < len; i++) {
            String s = Integer.toHexString((int) aBytes[i]);
            if (s.length() < 2) {
                sb.append("0");
                sb.append(s);
            }
            else if (s.length() == 2)
                sb.append(s);
            else
                sb.append(s.substring(s.length() - 2));
        }
        return sb.toString();
    }

    /**
     * @param routerCon
     * @param debugInfo
     *            String
     * @return 0 if successful
     * @throws SQLException
     * @throws Exception
     */
    public static int dbg_SetDebugInfo(Connection routerCon, String debugInfo, boolean V82LUWSupport)
                    throws SQLException, Exception
    {

        String spId;
        if (V82LUWSupport)
            spId = "call DB2DEBUG.PSMD_SET_DEBUGINFO(?,?)";
        else
            spId = "call SYSPROC." + "PSMD_SET_DEBUGINFO(?,?)";
        SPDUtils.logText("dbg_SetDebugInfo calling " + spId + " on connection "
                         + routerCon);
        CallableStatement stmt = routerCon.prepareCall(spId);
        try {
        stmt.setString(1, debugInfo);
        stmt.registerOutParameter(2, java.sql.Types.INTEGER);
        stmt.execute();
        // The INTEGER OUT value is read before the finally block closes the statement, and it is
        // returned unchanged.
        return stmt.getInt(2);
        } finally {
            stmt.close();
        }
    }

    /*
     * used for calling the PSMD_GET_LEVEL stored procedure return values: 0 = server level
     * read, 1 = no server level
     */
    public static int dbg_GetLevel(Connection routerCon, ServerInfo serverInfo)
                    throws SQLException, Exception
    {
        String spId = "call SYSPROC." + "PSMD_GET_LEVEL(?,?)";

        SPDUtils.logText("dbg_GetLevel calling " + spId + " on connection "
                         + routerCon);

        CallableStatement stmt = routerCon.prepareCall(spId);
        String result;
        try {
        stmt.setString(1, "<XML>");
        stmt.registerOutParameter(2, java.sql.Types.VARCHAR);
        stmt.execute();
        result = stmt.getString(2);
        } finally {
            stmt.close();
        }
        ReportParser parser = new ReportParser();

        // The data sits two levels below the root. The root's rc must be 0, and then the root's
        // first child's first child supplies platform, version, level and build. A nonzero root rc
        // or any missing level returns 1, and serverInfo is left untouched.
        if (result.length() > 0) {
            parser.parse(result);
            PSMDNode node = null;
            node = parser.getNode();
            if (node != null) {
                if (node.getRc() == 0) {

                    node = node.getFirstNode();

                    if (node != null) {
                        node = node.getFirstNode();

                        if (node != null) {
                            serverInfo.setPlatform(node.getPlatform());
                            serverInfo.setVersion(node.getVersion());
                            serverInfo.setLevel(node.getLevel());
                            serverInfo.setBuild(node.getBuild());

                            return 0;
                        }
                    }
                }
            }
        } else {
            SPDUtils.logText("dbg_GetLevel had zero length reply.");
        }

        return 1;
    } // dbg_GetLevel

    //dbg_getValidBreakpointLines
    //out BINARY get LineNumber for Breakpoints
    public static String dbg_getValidBreakpointLines(Connection conn, Routine rout) {
        SPDUtils.logText("call dbg_getValidBreakpointLines begin");
        try {

            // Inputs are "P", the routine's schema name, null and the routine name. Parameter 5 is
            // the binary OUT value read back with getBytes and decoded by
            // parseLineNumberForBreakpoint.
            String spId = new String("call SYSIBMINTERNAL.ADMIN_GET_VALID_BREAKPOINTS(?,?,?,?,?)");
            CallableStatement stmt = conn.prepareCall(spId);
            try {
            stmt.setObject(1, "P");
            stmt.setObject(2, rout.getSchema().getName());
            stmt.setObject(3, null);
            stmt.setObject(4, rout.getName());
            stmt.registerOutParameter(5, -2);
            stmt.execute();
            byte[] buf = stmt.getBytes(5);
            int length = buf.length;
            String result = parseLineNumberForBreakpoint(buf);
            System.out.println("= Valid Lines : " + result);
            return result;
            } finally {
                stmt.close();
            }
        }
        catch (SQLException e) {
            SPDUtils.logText("clientUtility dbg_getValidBreakpointLines" + e.getMessage());
        }
        catch (Exception e2) {
            SPDUtils.logText("clientUtility dbg_getValidBreakpointLines" + e2.getMessage());
        }
        return "";
    }//dbg_getValidBreakpointLines

    // Each byte holds flags for eight lines, lowest bit first, starting with the last byte.
    // Returns the flagged line numbers as a comma-terminated list, e.g. "1,3,4,".
    protected static String parseLineNumberForBreakpoint(byte[] byts) {
        int lineIndex = 0;
        int length = byts.length;
        int j;
        short value;
        int beginLine = 1;
        String resultStr = "";

        List<String> validLines = new ArrayList<String>();
        for (j = byts.length - 1; j >= 0; j--) {
            // Masking with 0xFF makes negative bytes read as 128 to 255, so all eight bits are
            // seen. The inner loop stops as soon as the remaining bits are zero.
            value = (short) (byts[j] & 0xFF);
            beginLine = lineIndex * 8 + 1;
            for (; value > 0; beginLine++) {
                if (value % 2 == 1) {
                    resultStr = resultStr + beginLine + ",";
                    validLines.add("" + beginLine);
                }
                value /= 2;
            }//end of for
            lineIndex++;
        }//end of for
        return resultStr;
    }


    /*
     * used for calling the DEBUGGERLEVEL stored procedure.
     */
    public static int dbg_DebuggerLevel(Connection routerCon, ServerInfo serverInfo)
                    throws SQLException, Exception
    {
        // Same request and reply shape as dbg_GetLevel, but against the DB2DEBUG DEBUGGERLEVEL
        // procedure. It returns 0 with serverInfo filled, otherwise 1.
        String spId = "call DB2DEBUG." + "DEBUGGERLEVEL(?,?)";

        SPDUtils.logText("dbg_DebuggerLevel calling "
            + spId + " on connection "
            + routerCon);

        CallableStatement stmt = routerCon.prepareCall(spId);
        String result;
        try {
        stmt.setString(1, "<XML>");
        stmt.registerOutParameter(2, java.sql.Types.VARCHAR);
        stmt.execute();
        result = stmt.getString(2);
        } finally {
            stmt.close();
        }
        ReportParser parser = new ReportParser();

        if (result.length() > 0) {
            parser.parse(result);
            PSMDNode node = null;
            node = parser.getNode();
            if (node != null) {
                if (node.getRc() == 0) {

                    node = node.getFirstNode();

                    if (node != null) {
                        node = node.getFirstNode();

                        if (node != null) {
                            serverInfo.setPlatform(node.getPlatform());
                            serverInfo.setVersion(node.getVersion());
                            serverInfo.setLevel(node.getLevel());
                            serverInfo.setBuild(node.getBuild());

                            return 0;
                        }
                    }
                }
            }
        } else {
            SPDUtils.logText("dbg_DebuggerLevel had zero length reply.");
        }

        return 1;
    }
    
    /**
     * Reads one reply: the header, then an XML message of the size the header gives. Returns -150
     * if the header can't be read, -151 if the message can't, -200 if the reply has no root or
     * no first child, otherwise the reply rc.
     */
    public static int readReply(BufferedInputStream inStream, MessageHeader header, ReportParser parser, 
			String methodName) throws IOException {
		
		int rc = 0;
		
		// The header must be read first, because getXmlMsgSize below gives the length of the XML
		// message to read next.
		if (!SessionUtil.readBytes(inStream, header.getData())) {
			SPDUtils.logText("ERROR in reading the header in " + methodName);
			return -150;
		}
		
		byte[] buf = readSizedBytes(inStream, header.getXmlMsgSize());
		
		if (buf == null) {
			SPDUtils.logText("ERROR: in reading the reply in " + methodName);
			return -151;
		}
		
		// The parser is left holding the parsed tree, which dbg_RecvClientReports_TCP reads again
		// after this returns.
		String tmp = new String(buf, "UTF-8");
		parser.parse(tmp);
		PSMDNode node = null;

		node = parser.getNode();
		if (node == null || node.getFirstNode() == null)
			return -200;
		node = node.getFirstNode();
		
		rc = node.getRc();
		
		return rc;
	}

	// Reads exactly size bytes, growing the buffer only as data arrives.
	// Returns null if the size is negative or the stream ends early.
	private static byte[] readSizedBytes(BufferedInputStream inStream, int size) throws IOException {
		if (size < 0)
			return null;
		byte[] chunk = new byte[8192];
		// The initial capacity is capped at one chunk, so a large size taken from a header doesn't
		// reserve that much memory before any data has arrived.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, chunk.length));
		int remaining = size;
		while (remaining > 0) {
			// Each read asks for at most the remaining count, so bytes of the next section stay in
			// the stream. A read may return fewer, and the loop keeps going until size bytes have
			// arrived. A size of 0 gives an empty array, not null.
			int n = inStream.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0)
				return null;
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
