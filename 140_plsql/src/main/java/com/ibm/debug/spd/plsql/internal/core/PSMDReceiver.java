package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.oracle.internal.core.HostData;

import com.ibm.debug.spd.plsql.internal.psmd.ClientComposer;
import com.ibm.debug.spd.plsql.internal.psmd.ClientUtility;
import com.ibm.debug.spd.plsql.internal.psmd.Message;
import com.ibm.debug.spd.plsql.internal.psmd.ReportParser;
import com.ibm.debug.spd.plsql.internal.psmd.ReportProcessor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;
import java.util.Arrays;

/**
 * Polls the server for reports over its own TCP socket, passing each non-empty report to the
 * ReportProcessor until stopped.
 */
public class PSMDReceiver implements Runnable {
	
	private String                fClientId;
	private ClientSessionManager  fClientSessionManager = null;
	private ReportProcessor       fReportProcessor = null;
	private String                fHost;
	private long                  fPort;
	private boolean               msgReceived;
	private ReportParser          fParser;
	private byte[]                fRequestXml;
	private volatile boolean      fToldToStop = false;
	private boolean               fHasBeenRecognized = false;
	private boolean               fActivelyDebugging;
	private int                   fServerPlatform;

	private Socket                 fSMSocket = null;
	private BufferedOutputStream   fOutputStream = null;
	private BufferedInputStream    fInputStream = null;

	
	public PSMDReceiver(ClientSessionManager     sessionMgr,
			Connection               con,
			HostData                 hostdata,
			int                      serverPlatform)
	{
		fClientSessionManager = sessionMgr;
		fHost                 = hostdata.getHost();
		fPort                 = hostdata.getPort();
		fClientId                 = sessionMgr.getClientId();
		fServerPlatform = serverPlatform;
		fReportProcessor = new ReportProcessor(sessionMgr, fServerPlatform);
		fParser = new ReportParser();
		msgReceived = false;
		fActivelyDebugging  = true;
		
		// If the connection fails, the error is only logged and the constructor still returns,
		// with the socket and streams left null.
		try {
			fSMSocket = new java.net.Socket(fHost,(int)fPort);
			fOutputStream = new BufferedOutputStream(fSMSocket.getOutputStream());
			fInputStream = new BufferedInputStream (fSMSocket.getInputStream());
			
		}			
		catch (java.io.IOException e) {
			SPDUtils.logError(e);	
			SPDUtils.logText("ERROR: PSMDReceiver cannot create TCP connection to the server:\n"+Arrays.toString(e.getStackTrace()));
		}
		
	}
	
	public boolean getMsgReceived()
	{
		return msgReceived;
	}

	public void run()
	{
		
		SPDUtils.logText("PSMDReceive.run() starting...");
		
		// Ends when the session manager goes inactive, when stop() is called, or on the first
		// error that is not a timeout.
		while (fClientSessionManager.stillActive() && fToldToStop == false) {
			int         rc;
			
			// Pause between polls: 100 ms by default, 50 ms when the server reports more data
			// waiting, 200 ms after a timeout.
			int sleepTime = 100;
			try {
				if (fActivelyDebugging)
				{
					Message     msg = new Message();
					rc = 0;
					rc = ClientUtility.dbg_RecvClientReports_TCP(this.fOutputStream,this.fInputStream,
							getRequestXml(),
							msg,
							fParser);
					// -140 ends the session only after an earlier poll has succeeded; on the very
					// first poll it is ignored. This path cleans up and ends the loop at once.
					if (rc == -140 && fHasBeenRecognized == true) {
						SPDUtils.logText("PSMDReceiver - told client not found so shutting down client session manager");
						fClientSessionManager.cleanup();
						fToldToStop = true;
						break;
					}
					// Set after any poll that returns, whatever its return code.
					fHasBeenRecognized  = true;

					/* if we have some message save the PSMD version but as well as send the message, 
					 * if the queue is empty, not it will be just skiped*/
					if (msg.getXmlDataSize() > 0)
					{
						msgReceived = true;
						fClientSessionManager.setPSMDVersion(msg.getPmsdVersion());   /* save the PSMD version if any */
						/* Check for ISMORE - we need to iterate until this is false */
						if ( msg.getIsMore() > 0 )
						{
							sleepTime = 50;
						}
						fReportProcessor.processReport(msg);
					}
				}
			} catch (PSMDException e) {
				SPDUtils.logError(e);
				// A timeout keeps the loop polling with a longer pause; any other PSMDException
				// stops it.
				if (e.getExceptionCode() != PSMDException.PSMD_ERR_TIMEOUT)
				{
					SPDUtils.logText("PSMDReceive exception 1 " + e);
					break; //Don't loop when an "unknown" error occurred
				}
				else
				{
					sleepTime = 200;
				}
			} catch (Exception e) {
				SPDUtils.logError(e);
				SPDUtils.logText("PSMDReceive exception 2 " + e);
				break; //Don't loop when an unknown error occurred
			}
			
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				SPDUtils.logError(e);
				SPDUtils.logText("PSMDReceive exception 3 " + e);
			}
		}
		
		SPDUtils.logText("PSMDReceive.run() ending...");
		
		// Output, input and socket are each closed separately, so one failed close does not stop
		// the others.
		if (fOutputStream != null) {
			try {
				fOutputStream.close();
			}
			catch (IOException e) {
				SPDUtils.logError(e);
			}
		}
		if (fInputStream != null) {
			try {
				fInputStream.close();
			}
			catch (IOException e) {
				SPDUtils.logError(e);
			}
		}			
		if (fSMSocket != null) {
			try {
				fSMSocket.close();
			}
			catch (IOException e) {
				SPDUtils.logError(e);
			}
		}			
		
		// Cleanup runs only when the loop ended by itself, not when stop() asked it to end.
		if (!fToldToStop) {
			fClientSessionManager.cleanup();
		}

	}  // end run()

	/**
	 * Composed on first use and reused for every poll, since the client id never changes.
	 */
	protected byte [] getRequestXml() {
		
		if (fRequestXml == null) {
			fRequestXml = ClientComposer.composeReqRecvReports(fClientId);
		}
		return fRequestXml;
	}

    // asks the receiver to stop waiting for SMS messages
	public void stop()
	{
		fToldToStop = true;
	}

	/**
	 * While false, the loop keeps sleeping 100 ms between passes without polling.
	 */
	public void setActivelyDebugging(boolean active) {
		fActivelyDebugging = active;
	}

}
