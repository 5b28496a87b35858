package com.ibm.debug.daemon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A socket accepted by the debug daemon. Replies are written into a buffer
 * (getOutputStreamBuffer) and sent to the peer in one piece by endWrite or flush.
 */
public class DaemonSocketConnection {

	private Socket fSocket;
	private InputStream fInputStream;
	private ByteArrayOutputStream fOutputBuffer = new ByteArrayOutputStream();

	public DaemonSocketConnection(Socket socket) {
		fSocket = socket;
	}

	/**
	 * Returns the underlying socket.
	 */
	public Socket getSocket() {
		return fSocket;
	}

	/**
	 * Returns the input stream of the socket. If the socket cannot give one (closed or not
	 * connected), an empty stream is returned, so reads end at once.
	 */
	public InputStream getInputStream() {
		if (fInputStream == null) {
			try {
				fInputStream = fSocket.getInputStream();
			} catch (IOException e) {
				return InputStream.nullInputStream();
			}
		}
		return fInputStream;
	}

	/**
	 * Returns the buffer that collects the bytes of the next reply.
	 */
	public OutputStream getOutputStreamBuffer() {
		return fOutputBuffer;
	}

	/**
	 * Sends the buffered bytes to the peer and empties the buffer.
	 */
	public synchronized void endWrite() throws IOException {
		OutputStream out = fSocket.getOutputStream();
		fOutputBuffer.writeTo(out);
		fOutputBuffer.reset();
		out.flush();
	}

	/**
	 * Sends the buffered bytes to the peer; the same as endWrite.
	 */
	public void flush() throws IOException {
		endWrite();
	}

	/**
	 * Closes the socket. Bytes still in the buffer are not sent.
	 */
	public void close() throws IOException {
		fOutputBuffer.reset();
		fSocket.close();
	}
}
