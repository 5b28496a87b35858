/*
 * Feeds one engine packet for transform 25 into a connection over a loopback socket pair, then
 * checks that exactly one event reaches the listener and that the connection now holds one
 * transform.
 */
package com.ibm.debug.xdi.client.impl;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.team.service.internal.xdi.DebugPacket;
import com.ibm.debug.xdi.common.events.XDIEvent;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Events the engine sends for its transforms. */
public class DebugEngineConnectionTest {

	@Test
	public void transformWithAHighIdIsAdded() throws Exception {
		List<XDIEvent> events = new ArrayList<XDIEvent>();
		try (ServerSocket server = new ServerSocket(0);
			 Socket client = new Socket("127.0.0.1", server.getLocalPort());
			 Socket engineSide = server.accept()) {
			DebugEngineConnection connection = new DebugEngineConnection(client);
			connection.setEventListener(eventSet -> {
				for (XDIEvent e : eventSet)
					events.add(e);
			});
			// one transform-started event for transform 25
			connection.requestReceived(new DebugPacket(25, 100, 51, new String[] { "1", "0" }));
			assertEquals(1, events.size());
			assertEquals(1, connection.getTransforms().length);
			// Called inside the try, so it runs while both sockets are still open.
			connection.terminateAndDisconnect();
		}
	}
}
