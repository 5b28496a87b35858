/*
 * Each test opens a loopback socket pair, stores the daemon side with name-value pairs under a
 * key, launches the attach delegate on a proxy configuration carrying that key, and reads the
 * engine side's answer, expected to be the int -1.
 */
package com.ibm.debug.jni;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.daemon.DaemonSocketConnection;
import com.ibm.debug.daemon.NameValuePair;
import com.ibm.debug.daemon.internal.core.DaemonCore;

import java.io.DataInputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.junit.Test;

/** An engine's request to attach to a JVM, handed on by the daemon. */
public class PICLJavaAttachLaunchConfigDelegateTest {

	/**
	 * The type proxy supports every mode; the configuration exists, gives the key for the Key
	 * attribute and the caller's default for any other, and throws UnsupportedOperationException
	 * on every other method so an unexpected call fails the test.
	 */
	private static ILaunchConfiguration config(int key) {
		ILaunchConfigurationType type = (ILaunchConfigurationType) Proxy.newProxyInstance(
				PICLJavaAttachLaunchConfigDelegateTest.class.getClassLoader(), new Class<?>[] { ILaunchConfigurationType.class },
				(proxy, method, args) -> method.getName().equals("supportsMode") ? Boolean.TRUE : null);
		return (ILaunchConfiguration) Proxy.newProxyInstance(PICLJavaAttachLaunchConfigDelegateTest.class.getClassLoader(),
				new Class<?>[] { ILaunchConfiguration.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getType":
						return type;
					case "exists":
						return Boolean.TRUE;
					case "getAttribute":
						return "Key".equals(args[0]) ? Integer.valueOf(key) : args[1];
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	@Test
	public void requestWithoutJvmPortIsAnsweredWithError() throws Exception {
		// Backlog 1 on loopback: engine connects, and daemonSide is the accepted end handed to the
		// daemon connection; all three close when the block ends.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket engine = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket daemonSide = server.accept()) {
			int key = 4711;
			// Only jvmhost is given, no jvmport.
			DaemonCore.storeNewDaemonInput(key, new DaemonCore.NewDaemonInput(new DaemonSocketConnection(daemonSide),
					new NameValuePair[] { new NameValuePair("jvmhost", "localhost") }, DaemonCore.NEW_PROTOCOL_VERSION));

			new PICLJavaAttachLaunchConfigDelegate().launch(config(key), "debug", null, null);

			// A 5 s read timeout makes a missing answer fail instead of hanging.
			engine.setSoTimeout(5000);
			// readInt takes four big-endian bytes from the engine socket.
			assertEquals(-1, new DataInputStream(engine.getInputStream()).readInt());
			DaemonCore.removeNewDaemonInput(key);
		}
	}

	@Test
	public void requestOnSavedConfigurationIsAnsweredWithError() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket engine = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket daemonSide = server.accept()) {
			int key = 4712;
			// Here the JVM port is present, 8000, and the configuration proxy reports that it
			// exists; the answer is still -1.
			DaemonCore.storeNewDaemonInput(key, new DaemonCore.NewDaemonInput(new DaemonSocketConnection(daemonSide),
					new NameValuePair[] { new NameValuePair("jvmhost", "localhost"), new NameValuePair("jvmport", "8000") },
					DaemonCore.NEW_PROTOCOL_VERSION));

			new PICLJavaAttachLaunchConfigDelegate().launch(config(key), "debug", null, null);

			engine.setSoTimeout(5000);
			assertEquals(-1, new DataInputStream(engine.getInputStream()).readInt());
			DaemonCore.removeNewDaemonInput(key);
		}
	}
}
