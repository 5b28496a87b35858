package com.ibm.debug.team.service.internal.java;

/**
 * Handles the JDWP packets that one side of a connection has read, or that are queued for it.
 */
public abstract class PacketHandler {

	public PacketHandler() {
		super();
	}

	public abstract void handlePacket(JdwpPacket packet) throws Exception;
}
