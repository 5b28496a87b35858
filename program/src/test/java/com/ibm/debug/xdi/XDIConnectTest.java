/*
 * Tests both ways of joining the XSL debugger to an engine over loopback: a listening connector
 * binds a port and accepts an engine that dials it, an attaching connector dials an engine's
 * server socket, and a non-numeric port makes attach throw IOException.
 */
package com.ibm.debug.xdi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.xdi.client.XDITransformManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** Connecting the XSL debugger to a debug engine, listening and attaching. */
public class XDIConnectTest {

	@Test
	public void listeningConnectorAcceptsTheEngine() throws Exception {
		XDIListeningConnector connector = XDIConnect.getListeningConnector();
		// startListening hands the bound port back as a string, so a positive parsed value shows a
		// port was really opened.
		int port = Integer.parseInt(connector.startListening());
		assertTrue(port > 0);
		try (Socket engine = new Socket("127.0.0.1", port)) {
			XDITransformManager manager = connector.accept();
			assertNotNull(manager);
		} finally {
			// In finally so the port is released even when accept or the assertion fails.
			connector.stopListening();
		}
	}

	@Test
	public void attachingConnectorReachesAWaitingEngine() throws Exception {
		// Port 0 lets the system choose a free port, read back with getLocalPort.
		try (ServerSocket engine = new ServerSocket(0)) {
			XDIAttachingConnector connector = XDIConnect.getAttachingConnector();
			XDITransformManager manager = connector.attach("127.0.0.1", Integer.toString(engine.getLocalPort()));
			assertNotNull(manager);
			// Accepting and closing the pending connection releases it before the server socket
			// closes.
			engine.accept().close();
		}
	}

	@Test(expected = IOException.class)
	public void attachWithABadPortFailsAsNotReady() throws Exception {
		XDIConnect.getAttachingConnector().attach("127.0.0.1", "no-port");
	}
}
