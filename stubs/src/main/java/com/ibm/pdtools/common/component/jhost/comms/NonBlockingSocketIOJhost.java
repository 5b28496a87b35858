// Stand-in for the host connection library's NonBlockingSocketIOJhost (outside code, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.jhost.comms;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import com.ibm.pdtools.common.component.core.util.IHowIsGoing;

/**
 * An open socket to a host server with the code page the server uses. Reads wait for data
 * in short slices so that a cancel through {@link IHowIsGoing} can stop them.
 */
public class NonBlockingSocketIOJhost {

	private static final int SLICE_MILLIS = 200;

	private final Socket fSocket;
	private final String fEncoding;
	private boolean fClosed = false;

	public NonBlockingSocketIOJhost(Socket socket, String encoding) {
		fSocket = socket;
		fEncoding = encoding;
	}

	public Socket getSocket() {
		return fSocket;
	}

	public String getEncoding() {
		return fEncoding;
	}

	public synchronized boolean isClosed() {
		return fClosed || fSocket.isClosed();
	}

	public int bytesAvailable() throws IOException {
		return fSocket.getInputStream().available();
	}

	/**
	 * Reads up to len bytes, waiting until at least one byte arrives, the stream ends (-1) or
	 * the caller cancels (InterruptedException).
	 */
	public int readBytes(byte[] b, int off, int len, IHowIsGoing howIsGoing) throws IOException, InterruptedException {
		InputStream in = fSocket.getInputStream();
		int oldTimeout = fSocket.getSoTimeout();
		fSocket.setSoTimeout(SLICE_MILLIS);
		try {
			while (true) {
				if (howIsGoing != null && howIsGoing.isCanceled()) {
					throw new InterruptedException();
				}
				try {
					return in.read(b, off, len);
				} catch (SocketTimeoutException e) {
					// no data yet: look at the cancel state again
				}
			}
		} finally {
			if (!fSocket.isClosed()) {
				fSocket.setSoTimeout(oldTimeout);
			}
		}
	}

	/** Ends the conversation with the server by shutting down the output side. */
	public void closeConnection() {
		try {
			if (!fSocket.isClosed()) {
				fSocket.shutdownOutput();
			}
		} catch (IOException e) {
			// already shut down
		}
	}

	public synchronized void close() {
		fClosed = true;
		try {
			fSocket.close();
		} catch (IOException e) {
			// nothing more to release
		}
	}
}
