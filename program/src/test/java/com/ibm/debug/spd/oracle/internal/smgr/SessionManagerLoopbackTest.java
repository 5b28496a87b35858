package com.ibm.debug.spd.oracle.internal.smgr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** Drives the Oracle plug-in's debug session manager over a loopback socket. */
public class SessionManagerLoopbackTest {

	private static Socket connect(int port) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			try {
				return new Socket("127.0.0.1", port);
			} catch (java.io.IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("manager did not listen on " + port);
	}

	/** Sends a request without XML body and returns the XML of the reply. */
	private static String request(int port, int messageType) throws Exception {
		Socket s = connect(port);
		try {
			OutputStream out = s.getOutputStream();
			// a request header: byte-order mark, the message type (a short at offset 2), no XML
			byte[] header = new PSMDMgrMessageHeader(0, 0, 0, 0).getData();
			header[2] = (byte) (messageType >> 8);
			header[3] = (byte) messageType;
			out.write(header);
			out.flush();
			BufferedInputStream in = new BufferedInputStream(s.getInputStream());
			PSMDMgrMessageHeader reply = new PSMDMgrMessageHeader();
			assertTrue(SessionUtil.readBytes(in, reply.getData()));
			byte[] xml = new byte[reply.getXmlMsgSize()];
			assertTrue(SessionUtil.readBytes(in, xml));
			return new String(xml, "UTF-8");
		} finally {
			s.close();
		}
	}

	@Test
	public void pingIsAnsweredAndEndManagerStopsTheManager() throws Exception {
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		SessionManager mgr = new SessionManager();
		mgr.setPort(port);
		mgr.setIdleTimeout(0);
		mgr.start();

		// message type 2: pingManager
		String ping = request(port, 2);
		assertTrue(ping, ping.contains("rc=\"0\""));

		// message type 0: END_MANAGER
		String end = request(port, 0);
		assertTrue(end, end.contains("rc=\"0\""));
		mgr.join(5000);
		assertFalse("manager thread ends after END_MANAGER", mgr.isAlive());
	}

	@Test
	public void endManagerFreesThePortForTheNextManager() throws Exception {
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		SessionManager mgr = new SessionManager();
		mgr.setPort(port);
		mgr.setIdleTimeout(0);
		mgr.start();
		request(port, 0); // END_MANAGER
		mgr.join(5000);
		new ServerSocket(port).close(); // where the next manager listens
	}

	/** A command put while another is pending goes in once the server has taken that one without waiting. */
	@Test
	public void commandTakenWithoutWaitingLetsTheNextOneIn() throws Exception {
		final SessionRoutine rtn = new SessionRoutine(null, "", 0);
		PSMDMgrMessage first = new PSMDMgrMessage(new byte[0], null);
		final PSMDMgrMessage second = new PSMDMgrMessage(new byte[0], null);
		rtn.putCommand(first);
		Thread putter = new Thread(() -> rtn.putCommand(second));
		putter.setDaemon(true);
		putter.start();
		for (int i = 0; i < 50 && putter.getState() != Thread.State.WAITING; i++)
			Thread.sleep(100);
		assertSame(first, rtn.getCommandNoWait());
		putter.join(5000);
		assertFalse("the second command is still waiting", putter.isAlive());
		assertSame(second, rtn.getCommandNoWait());
	}
}
