package com.ibm.debug.team.service.internal.io;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.service.internal.SocketUtils;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.Socket;

import org.junit.Test;

/**
 * The service forwards a process's output from the target's socket to the client's socket.
 */
public class ProcessIOConnectionTest {

	/** A peer that connects and sends no header does not stop the output of another process. */
	@Test
	public void silentPeerDoesNotStopForwarding() throws Exception {
		SocketUtils.startPort = SocketUtils.currPort = 40100;
		SocketUtils.endPort = 40199;
		IDebugSession session = (IDebugSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IDebugSession.class }, (proxy, method, args) -> "session-1");
		ProcessIOConnection connection = new ProcessIOConnection();
		connection.init("alice", session, "com.ibm.debug.io", new EDebugAttribute[0], 1);
		int targetPort = Integer.parseInt(connection.getEDebugConnection().getAttributes().get("targetPort"));
		int clientPort = Integer.parseInt(connection.getEDebugConnection().getAttributes().get("clientPort"));
		// closing the target's socket at the end ends the connection by itself
		try (Socket silent = new Socket("127.0.0.1", targetPort);
				Socket target = new Socket("127.0.0.1", targetPort)) {
			target.getOutputStream().write(1); // stdout of process 0
			Thread.sleep(7000);
			try (Socket client = new Socket("127.0.0.1", clientPort)) {
				client.getOutputStream().write(1);
				Thread.sleep(1000);
				target.getOutputStream().write("hello".getBytes("UTF-8"));
				client.setSoTimeout(5000);
				InputStream in = client.getInputStream();
				byte[] got = new byte[5];
				for (int n = 0; n < 5;)
					n += in.read(got, n, 5 - n);
				assertEquals("hello", new String(got, "UTF-8"));
			}
		}
	}
}
