/*
 * Relays two 4-byte big-endian ints, a key and then a return code, from the source socket to the
 * target socket on each readFromSource call. readInt turns any IOException into UNKNOWN, which
 * ends the relay early, while writeInt logs write failures and carries on. With a null target
 * socket, the values are still read but discarded.
 */
package com.ibm.debug.team.service.internal.daemon;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Read data from the client side of a daemon connection and writes it to the server side. Note that this
 * connection is unidirectional.
 *
 */
public class ReadFromClientConnection extends AbstractSocketConnection {
	
	private static final Log logger = LogFactory.getLog(ReadFromClientConnection.class);
	private static final int UNKNOWN = -100; // magic number-ish for invalid key
	
	public ReadFromClientConnection(DaemonConnection parent, String name, Socket sourceSocket, Socket targetSocket, boolean log)
	{
		super(parent, name, sourceSocket, targetSocket, log);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.daemon.AbstractSocketConnection#readFromSource()
	 */
	public void readFromSource() 
	{
		Socket sourceSocket = getSourceSocket();
		Socket targetSocket = getTargetSocket();
		
		int key = readInt(sourceSocket);
		if (key == UNKNOWN) {
			return;
		}
		if (targetSocket != null) {
			writeInt(targetSocket, key);
		}
		
		// The key has already been forwarded at this point, so the target still gets it even if
		// this second read fails.
		int returnCode = readInt(sourceSocket);
		if (returnCode == UNKNOWN) {
			return;
		}
		if (targetSocket != null) {
			writeInt(targetSocket, returnCode);
		}
	}

	private int readInt(Socket socket) 
	{
		try {
			InputStream iStream = null;
			// Only fetching the stream is synchronized; the blocking read below runs outside the
			// lock.
			synchronized (socket) {
				iStream = socket.getInputStream();
			}
			
			DataInputStream dStream = new DataInputStream(iStream);
			// A stream ending before four bytes arrive raises EOFException, an IOException, so it
			// also yields UNKNOWN.
			return dStream.readInt();
			
		} catch (IOException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("IOException encountered while reading from input stream", e); //$NON-NLS-1$
			}
			return UNKNOWN;
		}
		
	}

	private void writeInt(Socket targetSocket, int key) 
	{
		try {
			OutputStream oStream = null;
			synchronized (targetSocket) {
				oStream = targetSocket.getOutputStream();
			}
			
			DataOutputStream dStream = new DataOutputStream(oStream);
			dStream.writeInt(key);
			// Flushing sends the four bytes at once rather than leaving them buffered.
			dStream.flush();
		}
		catch (IOException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("IOException encountered while writing to output stream", e); //$NON-NLS-1$
			}
		}
	}
}
