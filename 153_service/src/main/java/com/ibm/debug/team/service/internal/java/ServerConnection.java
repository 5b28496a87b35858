package com.ibm.debug.team.service.internal.java;

import java.io.IOException;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The connection from the service to the debugged virtual machine. Commands that clients put on
 * the command queue are written to the virtual machine; its replies go back to the client that
 * sent the command, and its events go to the connected clients. Breakpoint requests made through
 * this connection are remembered so that they can be cleared when a client leaves.
 */
public class ServerConnection extends JDWPConnection {

	private static final int EVENT_REQUEST_SET = 0x0F01;
	private static final int EVENT_REQUEST_CLEAR = 0x0F02;
	private static final byte EVENT_KIND_BREAKPOINT = 2;

	private static final Log logger = LogFactory.getLog(ServerConnection.class);

	private JavaDebugConnection fJavaDebugConnection;
	private ArrayBlockingQueue<JdwpPacket> fCommandQueue;
	private Thread fReadThread;
	private Thread fWriteThread;
	/** request id -> event kind of the breakpoint requests that are set */
	private Map<Integer, Byte> fBreakpointRequests = new LinkedHashMap<Integer, Byte>();
	/** replies to the commands the service sent itself are not passed on */
	private Map<Integer, JdwpCommandPacket> fOwnCommands = new LinkedHashMap<Integer, JdwpCommandPacket>();

	public ServerConnection(JavaDebugConnection javaDebugConnection, Socket socket) {
		super(socket);
		fJavaDebugConnection = javaDebugConnection;
	}

	/*
	 * @see com.ibm.debug.team.service.internal.java.JDWPConnection#init()
	 */
	public void init() throws IOException {
		writeHandshake();
		readHandshake();

		fCommandQueue = new ArrayBlockingQueue<JdwpPacket>(50);

		fReadThread = new Thread(new ProducePacketRunnable(new ServerPacketHandler()), "Server Packets"); //$NON-NLS-1$
		fReadThread.setDaemon(true);
		fReadThread.start();

		fWriteThread = new Thread(new ConsumePacketRunnable(fCommandQueue, new CommandPacketHandler()), "Server Command"); //$NON-NLS-1$
		fWriteThread.setDaemon(true);
		fWriteThread.start();

		super.init();
	}

	public ArrayBlockingQueue<JdwpPacket> getCommandQueue() {
		return fCommandQueue;
	}

	/**
	 * Clears, in the virtual machine, every breakpoint request that was set through this
	 * connection.
	 */
	public void deleteAllBreakpoints() {
		Map<Integer, Byte> requests;
		synchronized (fBreakpointRequests) {
			requests = new LinkedHashMap<Integer, Byte>(fBreakpointRequests);
			fBreakpointRequests.clear();
		}
		if (isClosed()) {
			return;
		}
		for (Map.Entry<Integer, Byte> request : requests.entrySet()) {
			JdwpCommandPacket clear = new JdwpCommandPacket(EVENT_REQUEST_CLEAR);
			byte[] data = new byte[5];
			data[0] = request.getValue().byteValue();
			JdwpPacket.writeInt(data, 1, request.getKey().intValue());
			clear.setData(data);
			synchronized (fOwnCommands) {
				fOwnCommands.put(Integer.valueOf(clear.getId()), clear);
			}
			try {
				writePacket(getSocket(), clear.getPacketAsBytes());
			} catch (IOException e) {
				if (logger.isWarnEnabled()) {
					logger.warn("IOException encountered while clearing breakpoints", e); //$NON-NLS-1$
				}
				return;
			}
		}
	}

	/*
	 * @see com.ibm.debug.team.service.internal.java.JDWPConnection#close()
	 */
	public void close() throws IOException {
		if (isClosed()) {
			return;
		}
		if (fReadThread != null && fReadThread.isAlive() && fReadThread != Thread.currentThread()) {
			fReadThread.interrupt();
		}
		if (fWriteThread != null && fWriteThread.isAlive() && fWriteThread != Thread.currentThread()) {
			fWriteThread.interrupt();
		}
		super.close();
	}

	private void sendToClients(JdwpPacket packet) throws InterruptedException {
		ClientConnection[] clients = fJavaDebugConnection.getClientConnections();
		for (int i = 0; i < clients.length; i++) {
			if (!clients[i].isClosed() && clients[i].getResponseQueue() != null) {
				clients[i].getResponseQueue().put(packet);
			}
		}
	}

	/** Writes the clients' commands to the virtual machine. */
	private class CommandPacketHandler extends PacketHandler {
		public void handlePacket(JdwpPacket packet) throws Exception {
			if (packet instanceof JdwpCommandPacket) {
				JdwpCommandPacket command = (JdwpCommandPacket) packet;
				registerCommand(command);
				if (command.getCommand() == EVENT_REQUEST_CLEAR && command.getData().length >= 5) {
					synchronized (fBreakpointRequests) {
						fBreakpointRequests.remove(Integer.valueOf(JdwpPacket.readInt(command.getData(), 1)));
					}
				}
			}
			writePacket(getSocket(), packet.getPacketAsBytes());
		}
	}

	/** Routes what the virtual machine sends: replies to the command's sender, events to clients. */
	private class ServerPacketHandler extends PacketHandler {
		public void handlePacket(JdwpPacket packet) throws Exception {
			if (logger.isTraceEnabled()) {
				logger.trace(packet);
			}
			if (packet instanceof JdwpReplyPacket) {
				synchronized (fOwnCommands) {
					if (fOwnCommands.remove(Integer.valueOf(packet.getId())) != null) {
						return;
					}
				}
				JdwpCommandPacket command = getRegisteredCommand(packet.getId());
				if (command != null) {
					deRegisterCommand(command);
					if (command.getCommand() == EVENT_REQUEST_SET && ((JdwpReplyPacket) packet).getErrorCode() == 0
							&& command.getData().length > 0 && command.getData()[0] == EVENT_KIND_BREAKPOINT
							&& packet.getData().length >= 4) {
						synchronized (fBreakpointRequests) {
							fBreakpointRequests.put(Integer.valueOf(JdwpPacket.readInt(packet.getData(), 0)),
									Byte.valueOf(EVENT_KIND_BREAKPOINT));
						}
					}
				}
			}
			sendToClients(packet);
		}
	}
}
