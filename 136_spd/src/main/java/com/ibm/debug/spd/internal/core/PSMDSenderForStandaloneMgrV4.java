package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.ClientComposer;
import com.ibm.debug.spd.internal.psmd.ClientUtility;
import com.ibm.debug.spd.internal.psmd.ManagerCmd;
import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.psmd.MessageHeader;
import com.ibm.debug.spd.internal.psmd.ReportParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;

/**
 * Sends the client's queued version 4 messages to a session manager outside the workbench, over
 * its own TCP connection or through the database: manager commands as client requests, commands
 * for the debugged connection as client commands with their data.
 */
public class PSMDSenderForStandaloneMgrV4 implements Runnable {
	private ClientSessionManager fClientSessionManager = null;
	private OutboundMsgQueueV4 fMsgQueue = null;
	private ReportParser fParser;
	private Connection fConnection;
	private HostData fHostData;
	private boolean fToldToStop = false;
	private boolean fV82LUWsupport = false;
	private boolean fUseTCPIP = false;
	private Socket fSMSocket = null;
	private BufferedOutputStream fOutputStream = null;
	private BufferedInputStream fInputStream = null;

	/**
	 * When useTCPIP is true, a socket is opened to the host and port from hostdata. If that throws
	 * IOException the error is only logged, and the socket and both streams stay null.
	 */
	public PSMDSenderForStandaloneMgrV4 (ClientSessionManager sessionMgr, Connection con, HostData hostdata, boolean V82LUWsupport, boolean useTCPIP)
	{
		fClientSessionManager = sessionMgr;
		fConnection = con;
		fMsgQueue = fClientSessionManager.getOutboundMessageQueueV4();
		fParser = new ReportParser();
		fHostData = hostdata;
		fV82LUWsupport = V82LUWsupport;
		fUseTCPIP = useTCPIP;
		if (useTCPIP)
		{
			try {
				fSMSocket = new Socket(fHostData.getHost(), (int) fHostData.getPort());
				fOutputStream = new BufferedOutputStream(fSMSocket.getOutputStream());
				fInputStream = new BufferedInputStream(fSMSocket.getInputStream());
				// the session manager takes a client's commands on a connection begun for the client's connection (CLI_INIT_CONNECTION)
				byte[] init = ClientComposer.composeInitConnection(fClientSessionManager.getClientId(), fClientSessionManager.getConnectionId());
				fOutputStream.write(new MessageHeader((short) 50, init.length, 0, 0).getData());
				fOutputStream.write(init);
				fOutputStream.flush();
				ClientUtility.readReply(fInputStream, new MessageHeader(), fParser, "initConnection");
			} catch (IOException ioe) {			
				SPDUtils.logText("ERROR: PSMDSender cannot create TCP connection to the server:\n" +  java.util.Arrays.toString(ioe.getStackTrace()));
	        }
		}

	}

	public void run() {
		// The loop ends when the session manager is no longer active, when stop() has been called,
		// or when any exception escapes getMessage or SendMessage. The output stream, input stream
		// and socket are then closed in that order, and close errors are ignored.
		while (fClientSessionManager.stillActive() && !fToldToStop) {
			try {
				Message msg = fMsgQueue.getMessage();
				if (msg != null)
				{
					int rc = send(msg);
					if (rc != 0)
						SPDUtils.logText("PSMDSenderForStandaloneMgrV4: message rc = " + rc);
				}
			// stop sending once any exception is thrown
			} catch (Exception e) {
				SPDUtils.logText("ERROR: PSMDSender stopped sending messages to the server:\n" + e.toString());
				break;			
			}
		}
		if (fOutputStream != null)
		{
			try {
				fOutputStream.close();
			} catch (IOException e) {
				// ignore
			}
		}
		if (fInputStream != null)
		{
			try {
				fInputStream.close();
			} catch (IOException e) {
				// ignore
			}
		}
		if (fSMSocket != null)
		{
			try {
				fSMSocket.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * A manager command goes as a client request, any other message as a client command for the
	 * debugged connection.
	 */
	protected int send(Message msg) throws Exception
	{
		byte[] xmlData = msg.getXmlData() != null ? msg.getXmlData() : new byte[0];
		byte[] binData = msg.getBinData() != null ? msg.getBinData() : new byte[0];
		if (msg instanceof ManagerCmd)
		{
			if (fUseTCPIP)
				return ClientUtility.reqSendClientRequest_TCP(fOutputStream, fInputStream, xmlData, fParser);
			return ClientUtility.dbg_SendClientRequests(fConnection, fHostData.getHost(), fHostData.getPort(), xmlData, fParser, fV82LUWsupport);
		}
		byte[] request = ClientComposer.composeSendClientCommands(fClientSessionManager.getClientId(),
				fClientSessionManager.getConnectionId(), "", "");
		if (fUseTCPIP)
			return ClientUtility.reqSendClientCommand_TCP(fOutputStream, fInputStream, request, xmlData, binData, fParser);
		return ClientUtility.dbg_SendClientCommands(fConnection, fHostData.getHost(), fHostData.getPort(), request, xmlData, binData, fParser, fV82LUWsupport);
	}

	public void stop()
	{    	
	    // The flag is read only at the top of the loop, so a message that is already being sent is
	    // finished first.
	    fToldToStop = true;
	    // Stop the queue as well, in case the thread is waiting on it
	    if (fMsgQueue != null)
	       fMsgQueue.stop();    	      	
	}
}
