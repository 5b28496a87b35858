package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.debug.spd.oracle.internal.psmd.ClientComposer;
import com.ibm.debug.spd.oracle.internal.psmd.ClientUtility;
import com.ibm.debug.spd.oracle.internal.psmd.ReportParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Abstraction of a client command to be sent over a PSM connection.
 */

public class ClientCommand extends ClientRequest {
	private String fClientId;
	private String fConnectionId;
	private String fRoutineId;
	private String fFrameId;
	private byte[] fBitdata;
	
	/**
	 * Extends a plain request with client, connection, routine and frame ids plus optional binary
	 * data, which are sent together with the XML.
	 */
	public ClientCommand(String clientId, String conId, String routineId, String frameId, String xmlMsg, byte[] bitdata) {
		super(xmlMsg);
		fClientId = clientId;
		fConnectionId = conId;
		fRoutineId = routineId;
		fFrameId = frameId;
		fBitdata = bitdata;
	}
	
	public byte[] getBitdata() {
		return fBitdata;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.spd.oracle.internal.core.ClientRequest#SendMessage(java.sql.Connection, com.ibm.debug.spd.oracle.internal.core.HostData, com.ibm.debug.spd.oracle.internal.psmd.ReportParser, boolean)
	 */
	@Override
	public void SendMessage(Connection routerConnection, HostData hostData, ReportParser parser, boolean V82LUWsupport) throws Exception {
		try {
			// The request header is composed from the four ids and passed with the UTF-8 XML bytes
			// and the bit data.
			byte[] request = ClientComposer.composeSendClientCommands(fClientId, fConnectionId, fRoutineId, fFrameId);
			SPDUtils.logText("-- Sending Client Command... -- " + fXmlMsg);
			int rc = ClientUtility.dbg_SendClientCommands(routerConnection, hostData.getHost(), hostData.getPort(), 
				request, getXmlMsgAsBytes(), getBitdata(), parser, V82LUWsupport);
			// A non-OK return code is turned into an exception, which is logged below and passed on
			// to the caller.
			if (rc != PSMDException.PSMD_OK) {
				throw new Exception();
			}
		} catch (SQLException e) {
			SPDUtils.logText("ClientCommand.SendMessage() got SQLException " + e);
			throw e;
		} catch (Exception e) {
			SPDUtils.logText("ClientCommand.SendMessage() got Exception " + e);
			throw e;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.spd.oracle.internal.core.ClientRequest#SendMessage(java.io.BufferedOutputStream, java.io.BufferedInputStream, com.ibm.debug.spd.oracle.internal.psmd.ReportParser)
	 */
	@Override
	public void SendMessage(BufferedOutputStream outStream, BufferedInputStream inStream, ReportParser parser) throws Exception {
		try {
			byte[] request = ClientComposer.composeSendClientCommands(fClientId, fConnectionId, fRoutineId, fFrameId);
			SPDUtils.logText("-- Sending Client Command... -- " + fXmlMsg);
			int rc = ClientUtility.reqSendClientCommand_TCP(outStream, inStream, request, getXmlMsgAsBytes(), 
				getBitdata(), parser);
			// Same handling as the database path: any failure, including a non-OK return code, is
			// logged and passed on to the caller.
			if (rc != PSMDException.PSMD_OK) {
				throw new Exception();
			}
		} catch (SQLException e) {
			SPDUtils.logText("ClientCommand.SendMessage() got SQLException " + e);
			throw e;
		} catch (Exception e) {
			SPDUtils.logText("ClientCommand.SendMessage() got Exception " + e);
			throw e;
		}
	}
}
