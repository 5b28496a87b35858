/*
 * Checks that a driver-terminated packet becomes exactly one XDIDisconnectEvent whose error flag
 * and message come from the packet's two data strings. A real loopback socket pair backs the
 * connection, and the listener copies each delivered event into a list that the tests read once
 * the sockets are closed.
 */
package com.ibm.debug.xdi.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.team.service.internal.xdi.DebugPacket;
import com.ibm.debug.xdi.common.events.XDIDisconnectEvent;
import com.ibm.debug.xdi.common.events.XDIEvent;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The end of the engine connection reaches the debugger as a disconnect event. */
public class DebugEngineConnectionDisconnectTest {

	/**
	 * A new list per test, since JUnit makes a new instance for each test method.
	 */
	private final List<XDIEvent> events = new ArrayList<XDIEvent>();

	/**
	 * Builds a connected socket pair and wraps the client end, then feeds one packet straight to
	 * requestReceived, so nothing has to cross the socket.
	 */
	private void driverTerminated(String[] data) throws Exception {
		try (ServerSocket server = new ServerSocket(0);
			 Socket client = new Socket("127.0.0.1", server.getLocalPort());
			 Socket engineSide = server.accept()) {
			DebugEngineConnection connection = new DebugEngineConnection(client);
			connection.setEventListener(eventSet -> {
				for (XDIEvent e : eventSet)
					events.add(e);
			});
			// The data is a status string then a message; the tests show "0" gives a normal end
			// and "1" an error.
			connection.requestReceived(new DebugPacket(-1, 100, 58, data));
		}
	}

	@Test
	public void normalEndIsReportedWithItsMessage() throws Exception {
		driverTerminated(new String[] { "0", "finished" });
		assertEquals(1, events.size());
		XDIDisconnectEvent event = (XDIDisconnectEvent) events.get(0);
		assertFalse(event.isError());
		assertEquals("finished", event.getMessage());
	}

	@Test
	public void errorEndIsReportedAsError() throws Exception {
		driverTerminated(new String[] { "1", "engine failed" });
		assertTrue(((XDIDisconnectEvent) events.get(0)).isError());
	}
}
