/*
 * Binds a server socket on the given port, then loops on accept, turning off Nagle on each socket
 * and passing it to the handler. The loop ends when dispose is called or the handler returns
 * false. run and dispose synchronize on the runnable while handing over the socket field. A
 * dispose before the bind makes run close the new socket at once. A dispose after the bind closes
 * the live socket, which makes accept throw an IOException that is not logged.
 */
package com.ibm.debug.team.service.internal.daemon;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Listens for new socket connections and handles them using a given connection
 * handler interface instance.
 * 
 */
public class ListenForConnectionRunnable implements Runnable {

	private int fPort = -1;

	private boolean fDisposed = false;

	private IDaemonConnectionHandler fConnectionHandler;

	// Retrieve commons Logger
	private static final Log logger = LogFactory
			.getLog(ListenForConnectionRunnable.class);

	private ServerSocket fListenForClientSocket;


	public ListenForConnectionRunnable(int port, IDaemonConnectionHandler handler) {
		fPort = port;
		fConnectionHandler = handler;
	}

	public void run() {
		try {
			Socket clientSocket;
			ServerSocket serverSocket = new ServerSocket(fPort);
			synchronized (this) {
				fListenForClientSocket = serverSocket;
				if (fDisposed) {
					serverSocket.close();
					return;
				}
			}
			// With port 0 the socket binds an ephemeral port. Example: constructed with 0 and
			// bound to 50123, fPort becomes 50123.
			if (fListenForClientSocket.getLocalPort() != fPort) {
				fPort = fListenForClientSocket.getLocalPort();
			}
			while (!fDisposed) {
				if (logger.isTraceEnabled()) {
					logger
							.trace("Daemon accepting connection: " + fListenForClientSocket.getLocalPort()); //$NON-NLS-1$
				}
				fPort = fListenForClientSocket.getLocalPort();
				clientSocket = fListenForClientSocket.accept();
				clientSocket.setTcpNoDelay(true);
				// Once fDisposed is true it stays true; a false from the handler also ends the
				// loop.
				fDisposed = fDisposed
						|| !fConnectionHandler.acceptClient(fPort, clientSocket);
			}
		} catch (IOException e) {
			// An IOException after dispose is the expected result of closing the socket, so it is
			// logged only when not disposed.
			if (!fDisposed && logger.isErrorEnabled()) {
				logger.error("IOException encountered while listening for connections", e); //$NON-NLS-1$
			}
		}
	}

	public void dispose() {
		ServerSocket socket;
		synchronized (this) {
			fDisposed = true;
			socket = fListenForClientSocket;
		}
		// A null socket means run has not bound yet; run checks fDisposed right after binding and
		// closes the socket itself.
		if (socket == null) {
			return;
		}
		try {
			socket.close();
		} catch (IOException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("IOException encountered while closing socket", e); //$NON-NLS-1$
			}
		}
	}
}
