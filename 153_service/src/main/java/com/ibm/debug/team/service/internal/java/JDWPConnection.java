/*
 * Carries JDWP traffic over one socket and tracks its life through three states. It provides the
 * fixed handshake exchange, length-prefixed packet reads and writes, and a table of sent commands
 * still awaiting replies. The producer runnable reads packets from the socket and hands each to a
 * PacketHandler. The consumer runnable takes queued packets for its own handler. Any failure in
 * either loop closes the connection, which shuts the socket, clears the pending commands and
 * notifies listeners of STATE_CLOSED.
 */
package com.ibm.debug.team.service.internal.java;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JDWPConnection {

	/**
	 * The same array is written by writeHandshake and compared by readHandshake, so the byte count
	 * read always equals the byte count expected.
	 */
	private static final byte[] handshakeBytes = "JDWP-Handshake".getBytes(); //$NON-NLS-1$

	/**
	 * The state moves from STATE_CREATED in the constructor to STATE_INIT in init and then to
	 * STATE_CLOSED in close, and listeners hear about the last two.
	 */
	public static final int STATE_CREATED = 0;
	public static final int STATE_INIT = 1;
	public static final int STATE_CLOSED = 2;

	/**
	 * Entries are keyed by packet id. close empties the table, so isWaitingForReply is false once
	 * the socket is gone.
	 */
	private Hashtable<Integer,JdwpCommandPacket> fRegisteredCommands = new Hashtable<Integer,JdwpCommandPacket>(); // Map of Command Packet ID -> Command Packet (for sent commands waiting on replies)

	private static final Log logger = LogFactory.getLog(JDWPConnection.class);

	private Socket fSocket;
	private ArrayList<IJDWPConnectionListener> fListeners;
	private int fState;

	protected class ProducePacketRunnable implements Runnable {
		private PacketHandler fHandler;

		public ProducePacketRunnable(PacketHandler handler) {
			super();
			this.fHandler = handler;
		}

		/**
		 * One packet is read per pass, and the socket is checked before each read. A null handler
		 * means packets are read and dropped. Any exception ends the loop and closes the
		 * connection, including an end of stream or a length under 11.
		 */
		public void run() {
			boolean read = true;
			try {
				while(read) {
					if(!getSocket().isClosed()) {	
						byte[] packet = readPacket(getSocket());
						JdwpPacket jdwpPacket = JdwpPacket.build(packet);
						if(fHandler != null) {
							fHandler.handlePacket(jdwpPacket);
						}
					}
					else {
						read = false;
						closeConnection();
					}
				}
			}
			catch(Exception e) {
				read = false;				
				closeConnection();
			} 
		}
	}

	protected class ConsumePacketRunnable implements Runnable {

		private ArrayBlockingQueue<JdwpPacket> fQueue;
		private PacketHandler fPacketHandler;

		public ConsumePacketRunnable(ArrayBlockingQueue<JdwpPacket> queue, PacketHandler handler) {
			this.fQueue = queue;
			this.fPacketHandler = handler;
		}

		public void run() {
			boolean read = true;
			try {
				while(read) {
						// take blocks until a packet is queued, so the loop ends only through an
						// exception. Interrupting the thread closes the connection.
						JdwpPacket jdwpPacket = fQueue.take();						
						if(fPacketHandler != null) {
							fPacketHandler.handlePacket(jdwpPacket);
						}
				}
			}
			catch(InterruptedException ie) {
				read = false;				
				closeConnection();	
			}
			catch (Exception e) {
				if(logger.isWarnEnabled()) {
					logger.warn("Exception encountered while handling JDWP packet",e); //$NON-NLS-1$
				}
				read = false;
				closeConnection();	
			} 
		}
	}

	/**
	 * The IOException from close is dropped because the callers are thread run loops with nowhere
	 * to report it.
	 */
	private void closeConnection() {
		try {	
			// If an exception occurred close this JDWP connection too
			close();
		}
		catch(IOException ioe) {				}
	}

	byte[] readPacket(Socket readSocket) throws IOException {

		DataInputStream stream;

		synchronized (this) {
			stream = new DataInputStream(readSocket.getInputStream());
		}
		byte[] packet;

		synchronized (stream) {
			// Read the length sent by the debugger
			int packetLength = 0;

			try {
				// If readInt fails, packetLength stays 0, and the check below turns the failure
				// into the "under 11 bytes" IOException.
				packetLength = stream.readInt();
			} catch (IOException ioe) {
			}

			// The JDWP header is 11 bytes: a 4-byte length, a 4-byte id, a 1-byte flags field and
			// a 2-byte command or error code.
			if (packetLength < 11) {// The packet *must* be at least 11 bytes in length
				throw new IOException("JDWP Packet under 11 bytes"); //$NON-NLS-1$
			}

			// Read the remaining packet from the stream, growing the buffer
			// only as data actually arrives
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(packetLength, 8192));
			// Copy first four bytes into packet buffer
			buffer.write((packetLength >>> 24) & 0xFF);
			buffer.write((packetLength >>> 16) & 0xFF);
			buffer.write((packetLength >>> 8) & 0xFF);
			buffer.write((packetLength >>> 0) & 0xFF);
			// For example, a length of 20 writes the 4 prefix bytes, leaves 16 to read and sizes
			// the chunk at 16. The result is a 20-byte array.
			int remaining = packetLength - 4;
			byte[] chunk = new byte[Math.min(remaining, 8192)];
			while (remaining > 0) {
				// read may return fewer bytes than asked, so the loop repeats until remaining
				// reaches 0. A -1 before then means the peer closed mid-packet.
				int count = stream.read(chunk, 0, Math.min(remaining, chunk.length));
				if (count < 0) {
					throw new EOFException();
				}
				buffer.write(chunk, 0, count);
				remaining -= count;
			}
			// The returned array begins with the 4-byte length prefix, so it is the whole packet
			// as sent.
			packet = buffer.toByteArray();
		}

		return packet;
	}

	void writePacket(Socket socket, byte[] packet) throws IOException {
		// Only the length stated in the packet's own header is written, not the array's length. An
		// array shorter than 4 bytes gives 0, and nothing is sent.
		int packetSize = getPacketLength(packet);
		OutputStream stream;
		synchronized (this) {
			stream = socket.getOutputStream();
		}
		synchronized (stream){
			// send as many bytes as the packet's length header states
			stream.write(packet, 0 , packetSize); 				
		}
	}

	private int getPacketLength(byte[] packet) {
		int len = 0;
		if (packet.length >= 4) {
			// Big-endian decode: bytes 00 00 00 0B give 11.
			len = ((packet[0] & 0xff) << 24) + ((packet[1] & 0xff) << 16) + ((packet[2] & 0xff) << 8) + ((packet[3] & 0xff) << 0);
		}
		return len;
	}

	/**
	 * Creates a JDWPConnection from a socket.
	 * 
	 * @param socket the socket
	 */
	public JDWPConnection(Socket socket) {
		this.fSocket = socket;		
		this.fListeners = new ArrayList<IJDWPConnectionListener>();	
		this.fState = STATE_CREATED;
	}

	public void addListener(IJDWPConnectionListener listener)
	{
		// A listener that is already added is ignored, so each state change reaches it once.
		if (!this.fListeners.contains(listener))
			this.fListeners.add(listener);	
	}	
	public synchronized void removeListener(IJDWPConnectionListener listener)
	{	
		if (this.fListeners.size() > 0) {
			if (this.fListeners.contains(listener))
				this.fListeners.remove(listener);
		}		
	}

	protected void notifyStateChanges()
	{
		// The listeners are copied to an array first, so a listener may remove itself during
		// connectionChanged, as JavaDebugConnection's client listener does.
		IJDWPConnectionListener[] listeners = this.fListeners.toArray(new IJDWPConnectionListener[0]);
		for(int i=0;i<listeners.length;i++) {
			IJDWPConnectionListener listener = listeners[i];
			listener.connectionChanged(this);
		}
	}	

	public void init() throws IOException {
		this.fState = STATE_INIT;
		notifyStateChanges();
	}

	public void write(byte[] bytes) throws IOException {
		OutputStream out = fSocket.getOutputStream();		
		out.write(bytes);
	}

	public byte[] read (int length) throws IOException {
		byte[] bytes = new byte[length];
		// readFully blocks until exactly length bytes arrive, or throws EOFException if the stream
		// ends first.
		DataInputStream in = new DataInputStream(fSocket.getInputStream());
		in.readFully(bytes);
		return bytes;
	}

	public void close() throws IOException {
		// Closing again returns early, so listeners hear about STATE_CLOSED only once.
		if (isClosed())
			return;
		if (!fSocket.isClosed()) {
			InputStream in = fSocket.getInputStream();
			OutputStream out = fSocket.getOutputStream();

			in.close();
			out.close();
			fSocket.close();
		}
		fRegisteredCommands.clear();
		// The state is set before notifying, so listeners that call getState see STATE_CLOSED.
		this.fState = STATE_CLOSED;		
		notifyStateChanges();
	}

	public boolean isClosed() {
		if (fState == STATE_CLOSED)
			return true;
		return false;
	}

	public Socket getSocket() {
		return fSocket;
	}

	protected void readHandshake() throws IOException {

		try {
			// Exactly the handshake's byte count is read. A peer that sends different bytes gets
			// an IOException, and an early end of stream is rethrown unchanged.
			byte[] handshakeInput = read(handshakeBytes.length);
			// examine handshake
			if (!Arrays.equals(handshakeInput, handshakeBytes)) {
				throw new IOException("Received invalid handshake"); //$NON-NLS-1$
			}
		} catch (EOFException exc) {
			throw exc;
		}
	}

	protected void writeHandshake() throws IOException {
		write(handshakeBytes);
	}

	public int getState() {
		return fState;
	}

	public void registerCommand(JdwpCommandPacket packet) {
		if(logger.isTraceEnabled()) {
			logger.trace("Register Command: " + packet);				 //$NON-NLS-1$
		}		
		// A second command with the same id replaces the first in the table.
		fRegisteredCommands.put(new Integer(packet.getId()), packet);	
	}	

	public void deRegisterCommand(JdwpCommandPacket packet) {
		if(logger.isTraceEnabled()) {
			logger.trace("De-register Command: " + packet);				 //$NON-NLS-1$
		}		
		fRegisteredCommands.remove(Integer.valueOf(packet.getId()));
	}
	
	public JdwpCommandPacket getRegisteredCommand(int id) {		
		return fRegisteredCommands.get(new Integer(id));				
	}
	
	public boolean isWaitingForReply() {
		// True while any sent command is still registered.
		if(fRegisteredCommands.size() > 0) {
			return true;
		}
		return false;
	}
}
