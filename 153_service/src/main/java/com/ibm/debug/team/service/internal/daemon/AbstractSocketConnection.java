package com.ibm.debug.team.service.internal.daemon;

import com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection;

import java.io.IOException;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract socket connections are used for indirect debugging.
 * An AbstractSocketConnection reads data from a source and writes it to a target.
 *
 */
public abstract class AbstractSocketConnection {

	private static final Log logger = LogFactory.getLog(AbstractSocketConnection.class);
	
	private AbstractDebugConnection fDebugConnection;
	private Socket fSourceSocket;
	private Socket fTargetSocket;
	private String fName;
	private boolean fLog;
	
	/**
	 * Create a new abstract socket connection
	 * @param debugConnection the debug connection that created this abstract socket connection
	 * @param name a name to identify this abstract socket connection
	 * @param sourceSocket the source socket to read data from
	 * @param targetSocket the target socket to write data to
	 * @param log a flag indicating that the data should be written to a log
	 */
	public AbstractSocketConnection(AbstractDebugConnection debugConnection, String name, Socket sourceSocket, Socket targetSocket, boolean log)
	{
		fDebugConnection = debugConnection;
		fSourceSocket = sourceSocket;
		fTargetSocket = targetSocket;
		fName = name;
		fLog = log;
	}
	
	/**
	 * Used to indicate that data should be read from the source socket and then written to a target
	 */
	public abstract void readFromSource();
	
	/**
	 * Close the source and target sockets if they are set and not already closed. The streams of the sockets
	 * are closed before the sockets themselves.
	 */
	public void close()
	{
		if (fSourceSocket != null && !fSourceSocket.isClosed())
		{
			try {
				fSourceSocket.getInputStream().close();
				fSourceSocket.close();
			}
			catch (IOException e) {
				if (logger.isWarnEnabled()) {
					logger.warn("IOException encountered while closing socket", e); //$NON-NLS-1$
				}
			}
		}
		
		if (fTargetSocket != null && !fTargetSocket.isClosed()) {
			try {
				fTargetSocket.getOutputStream().close();
				fTargetSocket.close();
			}
			catch (IOException e) {
				if (logger.isWarnEnabled()) {
					logger.warn("IOException encountered while closing socket", e); //$NON-NLS-1$
				}
			}
		}
	}
	
	/**
	 * @return Returns the source socket.
	 */
	public Socket getSourceSocket() {
		return fSourceSocket;
	}
	
	/**
	 * @param sourceSocket The source socket to set.
	 */
	public void setSourceSocket(Socket sourceSocket) {
		fSourceSocket = sourceSocket;
	}
	
	/**
	 * @return Returns the target socket.
	 */
	public Socket getTargetSocket() {
		return fTargetSocket;
	}
	
	/**
	 * @param targetSocket The target socket to set.
	 */
	public void setTargetSocket(Socket targetSocket) {
		fTargetSocket = targetSocket;
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return fName;
	}
	
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		fName = name;
	}
	
	/**
	 * @return Returns whether or not to log.
	 */
	public boolean isLog() {
		return fLog;
	}
	
	/**
	 * @param log Whether or not to log.
	 */
	public void setLog(boolean log) {
		fLog = log;
	}
	
	public AbstractDebugConnection getDebugConnection()
	{
		return fDebugConnection;
	}
}
