/*
 * Starts the session manager on a free loopback port in its own thread and talks to it in raw
 * bytes. A header whose four fields are all zero asks the manager to end. The reply is a header
 * followed by as many XML bytes as that header states, after which the thread must exit and give
 * up its port.
 */
package com.ibm.debug.spd.internal.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** Drives the debug session manager (what Daemon.main starts) over a loopback socket. */
public class SessionManagerLoopbackTest {

	@Test
	public void endManagerRequestIsAnsweredAndStopsTheManager() throws Exception {
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		SessionManager mgr = new SessionManager();
		mgr.setPort(port);
		mgr.setIdleTimeout(0);
		Thread t = new Thread(mgr);
		t.start();

		Socket s = null;
		// The manager thread may not be listening yet, so connecting is retried up to 50 times,
		// 100 ms apart; if every try fails, s stays null and the try block fails.
		for (int i = 0; i < 50 && s == null; i++) {
			try {
				s = new Socket("127.0.0.1", port);
			} catch (java.net.ConnectException notYet) {
				Thread.sleep(100);
			}
		}
		try {
			OutputStream out = s.getOutputStream();
			// message type 0 with no error: END_MANAGER
			out.write(new PSMDMgrMessageHeader(0, 0, 0, 0).getData());
			out.flush();

			BufferedInputStream in = new BufferedInputStream(s.getInputStream());
			PSMDMgrMessageHeader reply = new PSMDMgrMessageHeader();
			assertTrue(SessionUtil.readBytes(in, reply.getData()));
			// The size in the reply header decides how many XML bytes to read next.
			byte[] xml = new byte[reply.getXmlMsgSize()];
			assertTrue(SessionUtil.readBytes(in, xml));
			String text = new String(xml, "UTF-8");
			assertTrue(text, text.contains("rc=\"0\""));
		} finally {
			s.close();
		}
		t.join(5000);
		assertFalse("manager thread ends after END_MANAGER", t.isAlive());
	}

	/** A manager that has ended frees its port, so the next one can be started on it. */
	@Test
	public void endedManagerFreesItsPort() throws Exception {
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		SessionManager mgr = new SessionManager();
		mgr.setPort(port);
		mgr.setIdleTimeout(0);
		Thread t = new Thread(mgr);
		t.start();
		Socket s = null;
		for (int i = 0; i < 50 && s == null; i++) {
			try {
				s = new Socket("127.0.0.1", port);
			} catch (java.net.ConnectException notYet) {
				Thread.sleep(100);
			}
		}
		try {
			s.getOutputStream().write(new PSMDMgrMessageHeader(0, 0, 0, 0).getData());
			s.getOutputStream().flush();
			// Reading one byte waits until the manager has answered before the socket is closed.
			s.getInputStream().read();
		} finally {
			s.close();
		}
		t.join(5000);
		// Binding the same port again throws if the ended manager still holds it.
		new ServerSocket(port).close();
	}

	@Test
	public void versionFourProcessorsAreKeptApart() {
		SessionManager mgr = new SessionManager();
		// The init/term processor and the request processor must be separate objects.
		assertEquals(false, mgr.getProcessorForInitTermV4() == mgr.getProcessorForReqV4());
	}
}
