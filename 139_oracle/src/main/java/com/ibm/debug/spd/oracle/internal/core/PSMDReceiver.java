/*
 * Polls the session manager for client reports on its own thread and hands each message that
 * carries data to a ReportProcessor. The constructor takes host, port and client id from the
 * HostData and session manager. With TCP/IP it opens a socket with buffered streams; otherwise
 * each poll goes through the JDBC connection. run loops until the session manager is no longer
 * active, stop is called, the client is reported not found after the first poll, or an error other
 * than code 6 occurs. It then closes the streams and socket and, unless already done, cleans up
 * the session manager.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.debug.spd.oracle.internal.psmd.ClientComposer;
import com.ibm.debug.spd.oracle.internal.psmd.ClientUtility;
import com.ibm.debug.spd.oracle.internal.psmd.Message;
import com.ibm.debug.spd.oracle.internal.psmd.ReportParser;
import com.ibm.debug.spd.oracle.internal.psmd.ReportProcessor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;

public class PSMDReceiver implements Runnable {

	private ClientSessionManager fClientSessionManager = null;
	private String fHost;
	private long fPort;
	private String fClientId;
	/**
	 * Set when the first report with data arrives and never cleared afterwards.
	 */
	private boolean msgReceived;
	/**
	 * Volatile, so a stop from another thread is seen at the loop's next check.
	 */
	private volatile boolean fToldToStop = false;
	private Connection fConnection;
	private ReportProcessor fReportProcessor = null;
	private ReportParser fParser;
	private byte[] fRequestXml;
	/**
	 * A not-found reply on the very first poll is tolerated; this flag is set after any poll that
	 * does not end the loop.
	 */
	private boolean fHasBeenRecognized = false;
	private boolean fV82LUWsupport = false;
	private boolean fActiveDebugging;
	private int fServerPlatform;
	private boolean fUseTCPIP;
	private Socket fSMSocket = null;
	private BufferedOutputStream fOutputStream = null;
	private BufferedInputStream fInputStream = null;

	public PSMDReceiver(ClientSessionManager sessionMgr, Connection con, HostData hostdata, int serverPlatform, boolean V82LUWsupport, boolean useTCPIP)
	{
		fClientSessionManager = sessionMgr;
		fConnection = con;
		fHost = hostdata.getHost();
		fPort = hostdata.getPort();
		fClientId = sessionMgr.getClientId();
		fServerPlatform = serverPlatform;
		
		fReportProcessor = new ReportProcessor(sessionMgr, fServerPlatform);
		
		fParser = new ReportParser();
		msgReceived = false;
		fActiveDebugging = true;	
		fV82LUWsupport = V82LUWsupport;
		fUseTCPIP = useTCPIP;
		if(useTCPIP)
		{
			// If the socket cannot be opened, the error is only logged and the socket and streams
			// stay null.
			try {
				fSMSocket = new Socket(fHost, (int)fPort);
				fOutputStream = new BufferedOutputStream(fSMSocket.getOutputStream());
				fInputStream = new BufferedInputStream(fSMSocket.getInputStream());				
			} catch (IOException e) {
				SPDUtils.logError(e);
				SPDUtils.logText("ERROR: PSMDReceiver cannot create TCP connection to the server:\n"
						+  e.toString());
			}
		}

	}
	
	public boolean getMsgReceived() {
		return msgReceived;
	}
	
	public void run() {
		
		SPDUtils.logText("PSMDReceive.run() starting..."); //$NON-NLS-1$
		
		while (true)
		{
			
			boolean isActive = fClientSessionManager.stillActive();
			if (!isActive || fToldToStop)
			{
				break;	
			}
			
			// The loop waits 400 ms after every pass, including passes made while polling is
			// paused.
			int sleepTime = 400;
						
			try {
				
				if (fActiveDebugging)
				{
					
					Message msg = new Message();
					
					int rc = 0;
					// TCP polling reuses the open streams, while the other path passes the
					// connection, host, port and V8.2 LUW flag on each call.
					if (fUseTCPIP)
					{
						rc = ClientUtility.dbg_RecvClientReports_TCP(fOutputStream, fInputStream, getRequestXml(), msg, fParser);						
					}
					else
					{
						rc = ClientUtility.dbg_RecvClientReports(fConnection, fHost, fPort, getRequestXml(), msg, fParser, fV82LUWsupport);
					}
					// if we are debugging to the workstation see if we need to stop
					if (rc == SPDDebugConstants.SM_CLIENT_NOT_FOUND && fHasBeenRecognized)
					{
						SPDUtils.logText("PSMDReceiver - told client not found so shutting down client session manager");
						// Leaving the loop here still closes the streams and socket; the flag keeps cleanup from running twice.
						fClientSessionManager.cleanup();
						fToldToStop = true;
						break;
					}
					

					fHasBeenRecognized = true;
					// An empty reply is not processed; the loop simply waits for the next poll.
					if (msg.getXmlDataSize() > 0)
					{                            
						msgReceived = true;
						// Keep track of the version of PSMD we are using so we can send the correct info to it                            
						fClientSessionManager.setPSMDVersion(msg.getPmsdVersion());
						SPDUtils.logText("Received message..."); //$NON-NLS-1$

						
						msg.getIsMore();
						
						fReportProcessor.processReport(msg);
						
					}

					
				}						
			} catch (PSMDException e) {
				// Every PSMDException is logged, but only code 6 keeps the loop running.
				SPDUtils.logError(e);
				if (e.getExceptionCode() == 6)
				{
					// we can ignore this, it just means we didn't get a request sent through to the gateway
				}
				else
				{
					SPDUtils.logText("PSMDReceive exception 1 "+e.toString());
					break;
				}
				
			} catch (Exception e) {
					// Any other exception ends the polling loop.
					SPDUtils.logError(e);
					SPDUtils.logText("PSMDReceive exception 2 " + e.toString());
				break;
						
			} 

			// An interrupt during the pause is logged and the loop goes on, so only the checks
			// above end it.
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e1) {
				SPDUtils.logError(e1);
				SPDUtils.logText("PSMDReceive exception 3 "+e1.toString());
			}
							
		}	
		SPDUtils.logText("PSMDReceive.run() ending..."); //$NON-NLS-1$
		// Each close has its own try, so a failure on one stream still lets the other stream and
		// the socket close.
		if(fOutputStream!=null)
		{
			try {
				fOutputStream.close();
			} catch (IOException e) {
				SPDUtils.logError(e);
			}
		}
		if(fInputStream!=null)
		{
			try {
				fInputStream.close();
			} catch (IOException e) {
				SPDUtils.logError(e);
			}
		}
		if(fSMSocket!=null)
		{
			try {
				fSMSocket.close();
			} catch (IOException e) {
				SPDUtils.logError(e);
			}
		}
		
		// Skipped when the not-found branch has already cleaned up; ending through stop() also
		// sets the flag, so no cleanup happens here in that case.
		if (!fToldToStop)
			fClientSessionManager.cleanup();
	
	}

	/**
	 * Composes the receive-reports request for this client id once and then sends the same bytes
	 * on every poll.
	 */
	protected byte[] getRequestXml()
	{
		
		if (fRequestXml==null){
			
			fRequestXml = ClientComposer.composeReqRecvReports(fClientId);
	
		}
		return fRequestXml;
		
	}
	
	public void stop()
	{
		fToldToStop = true;
	}

	/**
	 * When false, the loop keeps checking and sleeping but sends no requests.
	 */
	public void setActiveDebugging(boolean active)
	{
		fActiveDebugging = active;
	}
	
}
