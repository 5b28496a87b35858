/*
 * Tests the daemon's socket listening connector against a real child JVM and against a bad
 * handshake. Setup registers the jdiclient extension point; each test builds a connector from
 * defaults with port 0, starts listening, calls accept, and stops listening in finally.
 */
package com.ibm.debug.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.jdi.internal.VirtualMachineManagerImpl;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.debug.TestRegistry;

import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;

/**
 * The Java daemon's listening connector: a JVM started with server=n connects to it and is
 * debugged over the daemon's own socket.
 */
public class JavaDaemonTest {

	/** With an extension registry, the JDI bootstrap takes its VM manager from the jdiclient extension point. */
	@BeforeClass
	public static void registerJdiClient() throws Exception {
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		// The point is added only when a registry exists and lacks it, so a second run contributes
		// nothing; its name attribute carries the VM manager class name.
		if (registry != null && registry.getExtensionPoint("org.eclipse.jdt.debug", "jdiclient") == null) {
			String xml = "<plugin><extension-point id=\"jdiclient\" name=\"" + VirtualMachineManagerImpl.class.getName() + "\"/></plugin>";
			registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
					new RegistryContributor("org.eclipse.jdt.debug", "org.eclipse.jdt.debug", null, null), false, "org.eclipse.jdt.debug", null, TestRegistry.TOKEN);
		}
	}

	private static JavaDaemon.SocketListeningConnectorImpl2 connector() {
		return new JavaDaemon.SocketListeningConnectorImpl2(new JavaDaemon(), new VirtualMachineManagerImpl());
	}

	private static Map args(JavaDaemon.SocketListeningConnectorImpl2 connector, int timeout) {
		// Port 0 lets startListening pick a free port and return it as text, which the tests pass
		// on to the child JVM or socket.
		Map args = connector.defaultArguments();
		((Connector.IntegerArgument) args.get("port")).setValue(0);
		((Connector.IntegerArgument) args.get("timeout")).setValue(timeout);
		return args;
	}

	@Test
	public void connectingJvmIsAcceptedAndDebuggable() throws Exception {
		JavaDaemon.SocketListeningConnectorImpl2 connector = connector();
		Map args = args(connector, 30000);
		String port = connector.startListening(args);
		// server=n makes the child's JDWP agent connect out to the listening port, suspend=y holds
		// it at start, and -version gives it a trivial program; its output is discarded.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-agentlib:jdwp=transport=dt_socket,address=localhost:" + port + ",server=n,suspend=y", "-version")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			VirtualMachine vm = connector.accept(args);
			// The child runs from the same java.home, so its VM name matches this JVM's.
			assertEquals(System.getProperty("java.vm.name"), vm.name());
			assertNotNull(vm.allThreads());
			// address=localhost makes the peer the loopback address.
			assertEquals(InetAddress.getLoopbackAddress(), connector.getRemoteInetAddress());
			vm.dispose();
		} finally {
			connector.stopListening(args);
			process.destroy();
		}
	}

	@Test
	public void wrongHandshakeIsRefused() throws Exception {
		JavaDaemon.SocketListeningConnectorImpl2 connector = connector();
		Map args = args(connector, 10000);
		String port = connector.startListening(args);
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port))) {
			OutputStream out = socket.getOutputStream();
			// Same length as the JDWP handshake string JDWP-Handshake but with the last byte
			// changed.
			out.write("JDWP-Handshak!".getBytes());
			out.flush();
			try {
				connector.accept(args);
				// Reached only if accept returns instead of throwing IOException.
				fail("a wrong handshake was accepted");
			} catch (IOException expected) {
			}
		} finally {
			connector.stopListening(args);
		}
	}
}
