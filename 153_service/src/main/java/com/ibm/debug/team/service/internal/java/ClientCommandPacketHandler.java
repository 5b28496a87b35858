/*
 * Routes each packet read from a debugger client: a VirtualMachine.Dispose command closes that
 * client's connection, and every other packet goes onto the server connection's command queue.
 * Trace logging prints each packet first.
 */
package com.ibm.debug.team.service.internal.java;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClientCommandPacketHandler extends PacketHandler {

	private ServerConnection fServerConnection;
	private ClientConnection fClientConnection;
	private static final Log logger = LogFactory.getLog(ClientCommandPacketHandler.class);

	public ClientCommandPacketHandler(ClientConnection client, ServerConnection server) {
		super();

		fServerConnection = server;
		fClientConnection = client;
	}

	/**
	 * @see com.ibm.debug.team.service.internal.java.PacketHandler#handlePacket(com.ibm.debug.team.service.internal.java.JdwpPacket)
	 */
	public void handlePacket(JdwpPacket packet) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace(packet);
		}

		if (packet instanceof JdwpCommandPacket) {
			JdwpCommandPacket command = (JdwpCommandPacket) packet;
			// The return means the dispose command never reaches the server command queue; closing
			// the client is the only effect it has here.
			if (command.getCommand() == 0x0106) {
				// VirtualMachine.Dispose
				fClientConnection.close();
				return;
			}
		}

		fServerConnection.getCommandQueue().put(packet);
	}

}
