/*
 * Represents one client command to the debug server: the client, connection, routine and frame ids
 * plus optional binary data, with the XML text held by RequestToSessionManager. The three
 * SendMessage overloads build the same command header from the ids and send it with the XML and
 * binary data by different routes. One goes through a router database connection, one over already
 * open TCP streams, and one through a SessionManager's client processor. The first two throw on
 * failure; the third returns a code.
 */
package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.oracle.internal.core.HostData;

import com.ibm.debug.spd.plsql.internal.psmd.ClientComposer;
import com.ibm.debug.spd.plsql.internal.psmd.ClientUtility;
import com.ibm.debug.spd.plsql.internal.psmd.ReportParser;
import com.ibm.debug.spd.plsql.internal.smgr.SessionManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.sql.Connection;
import java.sql.SQLException;

public class RequestToServer extends RequestToSessionManager {

	private String    fClientId = null;
	private String    fConnectionId = null;
	private String    fRoutineId = null;
	private String    fFrameId = null;
	private byte[]    fBitdata = null;
	
	public RequestToServer(String ClientId, String ConId, String RoutineId, String FrameId, String xmlMsg, byte[] Bitdata) {
		super(xmlMsg);
		fClientId = ClientId;
		fConnectionId = ConId;
		fRoutineId = RoutineId;
		fFrameId = FrameId;
		fBitdata = Bitdata;
	}

	public byte[] getBitdata()
	{
		return fBitdata;
	}

	/**
	 * Use the Router to send the commands to the server
	 */
	public void SendMessage(Connection routerConnection, HostData hostData, ReportParser parser, boolean V82LUWsupport) throws Exception
	{
		// Failures are logged and rethrown to the caller.
		try {
			// The header is rebuilt from the four ids on every send and goes out alongside the XML
			// and binary payload.
			byte[] request = null;
			request = ClientComposer.composeSendClientCommands(fClientId, fConnectionId, fRoutineId, fFrameId);
		
			SPDUtils.logText("-- Sending Client Command... -- " + fXmlMsg);
			int         rc;
			// Host and port come from hostData, and V82LUWsupport is passed unchanged to
			// ClientUtility.
			rc = ClientUtility.dbg_SendClientCommands(routerConnection, hostData.getHost(), hostData.getPort(), request, getXmlMsgAsBytes(), getBitdata(), parser, V82LUWsupport);	
			// A nonzero return code is turned into an exception so it goes through the same
			// logging and rethrow as thrown errors.
			if (rc != 0) {throw new Exception();}
						
		} catch (SQLException E) {
			// SQLException is caught separately only to log it with its own wording before
			// rethrowing it unchanged.
			SPDUtils.logError(E);
			SPDUtils.logText("ClientCommand.SendMessage() got SQLException "+ E);
			throw E;
			
		} catch (Exception E) {
			SPDUtils.logError(E);
			SPDUtils.logText("ClientCommand.SendMessage() got Exception " + E);
			throw E;
		}

	}

	/**
	 * Directly send the commands to the server
	 */
	public void SendMessage(BufferedOutputStream outStream, BufferedInputStream inStream, ReportParser parser ) throws Exception
	{
		try {
			byte[] request = null;
			request = ClientComposer.composeSendClientCommands(fClientId, fConnectionId, fRoutineId, fFrameId);

			SPDUtils.logText("-- Sending Client Command... -- " + fXmlMsg);
			int         rc;
			
			rc = ClientUtility.reqSendClientCommand_TCP(outStream, inStream, request, getXmlMsgAsBytes(), getBitdata(), parser);	
			// A nonzero code becomes a message-less Exception, which the handler below logs and
			// rethrows.
			if (rc != 0) {throw new Exception();}

		} catch (SQLException E) {
			SPDUtils.logError(E);
			SPDUtils.logText("ClientCommand.SendMessage() got SQLException "+ E);
			throw E;
		
		} catch (Exception E) {
			SPDUtils.logError(E);
			SPDUtils.logText("ClientCommand.SendMessage() got Exception " + E);
			throw E;
		}
	}

	public int SendMessage(SessionManager smgr)
	{
		// failure to find the session manager is equivalent to not being able to send a message
		byte[]     request;
		int rc = -1;
		
		if (smgr != null) {
			request = ClientComposer.composeSendClientCommands(fClientId, fConnectionId, fRoutineId, fFrameId);
			// Uses command 20 and returns the processor's code as is; unlike the stream overloads,
			// a nonzero code throws nothing.
			rc = (smgr.getClientProcessor2()).process((short)20, request, getXmlMsgAsBytes(), getBitdata());
		}
		return rc;
	}

}
