/*
 * Sends packets taken from a client's response queue back to the client socket as raw bytes,
 * tracing each packet when trace logging is on.
 */
package com.ibm.debug.team.service.internal.java;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClientResponsePacketHandler extends PacketHandler {

	private JDWPConnection fTarget;
	private static final Log logger = LogFactory.getLog(ClientResponsePacketHandler.class);

	public ClientResponsePacketHandler(JDWPConnection target) {
		super();
		fTarget = target;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.java.PacketHandler#handlePacket(com.ibm.debug.team.service.internal.java.JdwpPacket)
	 */
	public void handlePacket(JdwpPacket packet) throws Exception {
		
		if (logger.isTraceEnabled()) {
			logger.trace(packet);
		}

		// Once the socket is closed, packets are dropped rather than written.
		if (!fTarget.getSocket().isClosed()) {
			fTarget.writePacket(fTarget.getSocket(), packet.getPacketAsBytes());
		}
	}

}
