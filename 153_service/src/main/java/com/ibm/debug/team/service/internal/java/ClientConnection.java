/*
 * Wraps one user's debugger client socket that shares a server connection. init reads the
 * handshake and starts two daemon threads, one reading client commands into a
 * ClientCommandPacketHandler and one draining a bounded response queue back to the client. Only
 * then does it write the handshake. close deletes the server's breakpoints and interrupts both
 * threads before closing the base connection.
 */
package com.ibm.debug.team.service.internal.java;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;

public class ClientConnection extends JDWPConnection {

	private ServerConnection fServerConnection;
	private Thread fReadThread;
	private Thread fWriteThread;
	private String fUserId;
	private ArrayBlockingQueue<JdwpPacket> fResponseQueue;
	
	public ClientConnection(String userId, Socket clientSocket, ServerConnection serverConnection) {
		super(clientSocket);
		fServerConnection = serverConnection;
		fUserId = userId;
	}
	
	/*
	 * @see com.ibm.debug.team.service.internal.java.JDWPConnection#init()
	 */
	public void init() throws IOException {
		
		// do handshake...
		readHandshake();
				
		fReadThread = new Thread(new ProducePacketRunnable(new ClientCommandPacketHandler(this, fServerConnection)), "Client Command");
		fReadThread.setDaemon(true);
		fReadThread.start();
			
		// The queue is created after the reader thread starts, so getResponseQueue returns null
		// until this line runs. A put on a full queue of 50 blocks until the writer takes a
		// packet.
		fResponseQueue = new ArrayBlockingQueue<JdwpPacket>(50);

		fWriteThread = new Thread(new ConsumePacketRunnable(fResponseQueue, new ClientResponsePacketHandler(this)), "Client Response");
		fWriteThread.setDaemon(true);
		fWriteThread.start();		

		writeHandshake();
		
		super.init();
	}

	/*
	 * @see com.ibm.debug.team.service.internal.java.JDWPConnection#close()
	 */
	public void close() throws IOException {
		// A second close, such as one from a Dispose command, returns here, so breakpoints are not
		// deleted twice.
		if (isClosed()) {
			return;
		}
		
		// delete all breakpoints...
		deleteAllBreakpoints();
		
		// stop threads...
		stopThreads();

		super.close();
	}

	private void deleteAllBreakpoints() {
		fServerConnection.deleteAllBreakpoints();
	}

	private void stopThreads() {
		if (fReadThread.isAlive()) {
			fReadThread.interrupt();
		}
		if (fWriteThread.isAlive()) {
			fWriteThread.interrupt();
		}
	}

	public ArrayBlockingQueue<JdwpPacket> getResponseQueue() {
		return fResponseQueue;
	}

	public String getUserId() {
		return fUserId;
	}

}
