package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.oracle.internal.core.HostData;

import com.ibm.debug.spd.plsql.internal.psmd.ClientUtility;
import com.ibm.debug.spd.plsql.internal.psmd.ReportParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Abstraction of a client request to be sent over a PSM connection.
 * <p>
 * This is the root of the client request class hierarchy.
 * 
 */
public class ClientRequest
{
	// Constructor
	public ClientRequest(String xmlMsg) {
		fXmlMsg = xmlMsg;
	}
	
	protected String fXmlMsg;
	
	public String getXmlMsg() {
		return fXmlMsg;
	}
	
	/**
	 * Convert the XML string to a byte array.
	 * @return the byte array
	 */
	public byte[] getXmlMsgAsBytes() {
		// Returns null when there is no message. Java requires UTF-8 support, so the catch does
		// not run in practice.
		byte[] msg = null;
		if (fXmlMsg != null) {
			try {
				msg = fXmlMsg.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return msg;
	}
	
	/**
	 * Send an XML message to a router via a database connection.
	 * @param routerConnection the router connection
	 * @param hostData the host data
	 * @param parser the report parser
	 * @param V82LUWsupport
	 */
	public void SendMessage(Connection routerConnection, HostData hostData, ReportParser parser, boolean V82LUWsupport) throws Exception {
		try {
			SPDUtils.logText("-- Sending Client Request... -- " + fXmlMsg);
			int rc = ClientUtility.dbg_SendClientRequests(routerConnection, hostData.getHost(), hostData.getPort(), 
				getXmlMsgAsBytes(), parser, V82LUWsupport);
			// A non-OK return code and any exception are logged and passed on to the caller.
			if (rc != PSMDException.PSMD_OK) {
				throw new Exception();
			}
		} catch (SQLException e) {
			SPDUtils.logText("ClientRequest.SendMessage() got SQLException " + e);
			throw e;
		} catch (Exception e) {
			SPDUtils.logText("ClientRequest.SendMessage() got Exception " + e);
			throw e;
		}
	}

	/**
	 * Send an XML message to a router via TCP.
	 * @param outStream the output stream to the router
	 * @param inStream the input stream from the router
	 * @param parser the report parser
	 */	
	public void SendMessage(BufferedOutputStream outStream, BufferedInputStream inStream, ReportParser parser) throws Exception {
		try {
			SPDUtils.logText("-- Sending Client Request... -- " + fXmlMsg);
			// This path passes only the XML bytes; ClientCommand overrides both methods to add its
			// ids and bit data.
			int rc = ClientUtility.reqSendClientRequest_TCP(outStream, inStream, getXmlMsgAsBytes(), parser);
			if (rc != PSMDException.PSMD_OK) {
				throw new Exception();
			}
		} catch (SQLException e) {
			SPDUtils.logText("ClientRequest.SendMessage() got SQLException " + e);
			throw e;
		} catch (Exception e) {
			SPDUtils.logText("ClientRequest.SendMessage() got Exception " + e);
			throw e;
		}
	}
}
