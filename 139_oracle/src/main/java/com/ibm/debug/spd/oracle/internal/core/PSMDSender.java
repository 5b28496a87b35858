/*
 * Drains the session manager's outbound message queue on its own thread. Each ClientRequest goes
 * to the server either over a TCP socket opened in the constructor, or through the JDBC connection
 * together with the host data and LUW flag. The loop runs while the session manager stays active
 * and stop() has not been called. The first exception thrown while fetching or sending is logged
 * and ends the loop. However the loop ends, both streams and the socket are then closed, so one
 * sender serves a single run.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.debug.spd.oracle.internal.psmd.ReportParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;

/**
 * PSMDSender class is a thread, which sends commands waiting in a queue to server
 */
public class PSMDSender implements Runnable {
	private ClientSessionManager fClientSessionManager = null;
	private OutboundMsgQueue fMsgQueue = null;
	private ReportParser fParser;
	private Connection fConnection;
	private HostData fHostData;
	/**
	 * Volatile because stop() writes it from another thread while run() rereads it on every pass
	 * of the loop.
	 */
	private volatile boolean fToldToStop = false;
	private boolean fV82LUWsupport = false;
	private boolean fUseTCPIP = false;
	private Socket fSMSocket = null;
	private BufferedOutputStream fOutputStream = null;
	private BufferedInputStream fInputStream = null;

	public PSMDSender (ClientSessionManager sessionMgr, Connection con, HostData hostdata, boolean V82LUWsupport, boolean useTCPIP)
	{
		fClientSessionManager = sessionMgr;
		fConnection = con;
		fMsgQueue = fClientSessionManager.getOutboundMessageQueue();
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
			} catch (IOException ioe) {			
				// A failed connect is only logged: the constructor still returns, and the socket
				// and both streams stay null.
				SPDUtils.logError("ERROR: PSMDSender cannot create TCP connection to the server:\n", ioe);
	        }
		}

	}

	public void run() {
		while (fClientSessionManager.stillActive() && !fToldToStop) {
			try {
				ClientRequest msgObject = fMsgQueue.getMessage();
				// A null message sends nothing, and the loop simply rechecks its exit conditions.
				if (msgObject != null)
				{
					if (fUseTCPIP)
						msgObject.SendMessage(fOutputStream, fInputStream, fParser);
					else
						msgObject.SendMessage(fConnection, fHostData, fParser, fV82LUWsupport);
				}
			// stop sending once any exception is thrown
			} catch (Exception e) {
				SPDUtils.logError("ERROR: PSMDSender stopped sending commands to the server:\n", e);
				break;			
			}
		}
		// Each close has its own try, so a failure on one stream does not stop the others or the
		// socket from being closed.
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

	public void stop()
	{    	
	    fToldToStop = true;
	    // Stop the queue as well, in case the thread is waiting on it
	    if (fMsgQueue != null)
	       fMsgQueue.stop();    	      	
	}
}
