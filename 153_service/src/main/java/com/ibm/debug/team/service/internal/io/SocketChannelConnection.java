package com.ibm.debug.team.service.internal.io;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Pairs a target and a client socket channel and relays data between them.
 */
public class SocketChannelConnection {

	private static final int BUFFER_SIZE = 512;

	private SelectionKey fTargetKey;

	private SelectionKey fClientKey;

	private byte fType;

	private String fProcessID;

	private ByteBuffer fBuffer;

	/**
	 * Logger instance
	 */
	private final static Log logger = LogFactory.getLog(SocketChannelConnection.class);

	public SocketChannelConnection(SelectionKey targetKey, SelectionKey clientKey, byte type, String processID) {
		fTargetKey = targetKey;
		fClientKey = clientKey;
		fType = type;
		fProcessID = processID;
	}

	public SelectionKey getTargetKey() {
		return fTargetKey;
	}

	public SelectionKey getClientKey() {
		return fClientKey;
	}

	public byte getType() {
		return fType;
	}

	public String getProcessID() {
		return fProcessID;
	}

	public void setTargetKey(SelectionKey key) {
		fTargetKey = key;
	}

	public void setClientKey(SelectionKey key) {
		fClientKey = key;
	}

	public void disconnectTarget() throws IOException {
		if (fTargetKey != null) {
			fTargetKey.channel().close();
			fTargetKey.cancel();
			fTargetKey = null;
		}
	}

	public void disconnectClient() throws IOException {
		if (fClientKey != null) {
			fClientKey.channel().close();
			fClientKey.cancel();
			fClientKey = null;
		}
	}

	/**
	 * Read data from a socket connection.
	 * 
	 * @param key
	 *            the key representing the socket channel.
	 * @return integer indicating which side disconnected, if any.
	 * @throws IOException
	 *             if closing a channel or writing the data fails.
	 */
	public int processInput(SelectionKey key) throws IOException {
		if (key == fTargetKey) {
			boolean alive = readAndWrite(fTargetKey, fClientKey);

			if (!alive) {
				disconnectTarget();
				disconnectClient();
				return ProcessIOConnection.TARGET_ERROR;
			}
		} else if (key == fClientKey) {
			boolean alive = readAndWrite(fClientKey, fTargetKey);

			if (!alive) {
				disconnectClient();
				return ProcessIOConnection.CLIENT_ERROR;
			}
		}

		return ProcessIOConnection.NO_ERROR;
	}

	/**
	 * Read data from one connection and write to another.
	 * 
	 * @param keyToRead
	 *            the key of the channel to read from.
	 * @param keyToWrite
	 *            the key of the channel to write to, or null.
	 * @return false if the read side has reached end of stream or failed.
	 * @throws IOException
	 *             if writing the data fails.
	 */
	private boolean readAndWrite(SelectionKey keyToRead, SelectionKey keyToWrite) throws IOException {
		ByteBuffer buffer = getBuffer();

		int numBytes = 0;

		// A failed read is treated as a closed connection
		try {
			numBytes = ((SocketChannel) keyToRead.channel()).read(buffer);
		} catch (IOException e) {
			numBytes = -1;
		}

		if (numBytes >= 0) {
			if (logger.isTraceEnabled()) {
				Charset charset = Charset.forName("Cp1252"); //$NON-NLS-1$
				CharsetDecoder decoder = charset.newDecoder();
				buffer.flip();
				logger.trace(decoder.decode(buffer).toString());
			}

			// Write the buffer to the destination if one exists
			if (keyToWrite != null) {
				buffer.flip();
				while (buffer.hasRemaining()) {
					((SocketChannel) keyToWrite.channel()).write(buffer);
				}
			}

			// Clear the buffer, ready for more input
			buffer.clear();
			return true;
		}

		return false;
	}

	private ByteBuffer getBuffer() {
		// Allocate the buffer on first use
		if (fBuffer == null) {
			fBuffer = ByteBuffer.allocate(BUFFER_SIZE);
		}

		return fBuffer;
	}
}
