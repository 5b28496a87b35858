/*
 * Starts a second JVM running Sleeper under JDWP, attaches to it with Eclipse's JDI and stops its
 * main thread on a class-prepare event. It then calls EnableJNIActionDelegate's private
 * attachCompiledDebuggerToJVM by reflection, pointing it at a loopback server socket that plays
 * the daemon. A background task accepts that connection, skips two ints and reads a
 * length-prefixed byte string, which must equal "-pid=" followed by the launched process's id. The
 * JVM is destroyed in the finally block whether the test passes or not.
 */
package com.ibm.debug.internal.jni;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.jdi.Bootstrap;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.debug.TestRegistry;

import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;

/** Enable JNI Debugging has the JVM it debugs load the helper, which asks the daemon to attach to that JVM's process. */
public class EnableJNIActionDelegateTest {

	/** The debugged program: it only waits. */
	public static class Sleeper {
		/**
		 * Sleeps long enough for the test to finish; the test kills the process well before the
		 * minute ends.
		 */
		public static void main(String[] args) throws Exception {
			Thread.sleep(60000);
		}
	}

	/** Eclipse's JDI takes its virtual machine manager from JDT's point once a registry exists (other tests make one) */
	@BeforeClass
	public static void jdiClient() throws Exception {
		// The jdiclient point is added only when missing, so a registry that already has it from
		// another test is left as it is.
		IExtensionRegistry registry = TestRegistry.get();
		if (registry.getExtensionPoint("org.eclipse.jdt.debug", "jdiclient") == null)
			registry.addContribution(new ByteArrayInputStream("<plugin><extension-point id=\"jdiclient\" name=\"org.eclipse.jdi.internal.VirtualMachineManagerImpl\"/></plugin>"
					.getBytes(StandardCharsets.UTF_8)), new RegistryContributor("org.eclipse.jdt.debug", "org.eclipse.jdt.debug", null, null), false,
					"org.eclipse.jdt.debug", null, TestRegistry.TOKEN);
	}

	@Test
	public void theDebuggedJvmAsksTheDaemonToAttachToItsProcess() throws Exception {
		int jdwp;
		// Binding port 0 picks a free port, which is closed at once so the child JVM can listen on
		// it.
		try (ServerSocket free = new ServerSocket(0)) {
			jdwp = free.getLocalPort();
		}
		// suspend=y holds the child until the debugger resumes it; the child gets this JVM's class
		// path so Sleeper is found, and its library path.
		Process jvm = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:" + jdwp,
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", System.getProperty("java.class.path"),
				Sleeper.class.getName()).inheritIO().start();
		// Backlog 1 on loopback: only the one connection from the delegate is expected.
		try (ServerSocket daemon = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Gives the child time to open its JDWP port; attaching before it listens fails.
			Thread.sleep(1000);
			// Takes the first attaching connector with the dt_socket transport; get() throws if
			// there is none.
			AttachingConnector socket = Bootstrap.virtualMachineManager().attachingConnectors().stream()
					.filter(c -> c.transport().name().equals("dt_socket")).findFirst().get();
			Map<String, Connector.Argument> arguments = socket.defaultArguments();
			arguments.get("hostname").setValue("127.0.0.1");
			arguments.get("port").setValue(String.valueOf(jdwp));
			VirtualMachine vm = socket.attach(arguments);
			// the main thread stopped by an event, as a breakpoint or a step stops it
			ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
			prepare.addClassFilter(Sleeper.class.getName());
			// Only the thread loading Sleeper is suspended, leaving the rest of the VM running.
			prepare.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
			prepare.enable();
			vm.resume();
			EventSet stopped;
			// Event sets are taken until one with the event-thread policy arrives, skipping
			// others; a 20-second timeout returns null and also ends the loop.
			do {
				stopped = vm.eventQueue().remove(20000);
			} while (stopped != null && stopped.suspendPolicy() != EventRequest.SUSPEND_EVENT_THREAD);

			// accept() runs on another thread so it does not block the reflective call below that
			// connects to this socket.
			CompletableFuture<String> request = CompletableFuture.supplyAsync(() -> {
				try {
					Socket engine = daemon.accept(); // handed on: the session keeps the connection
					DataInputStream in = new DataInputStream(engine.getInputStream());
					// The first two ints are read and ignored; only the length-prefixed string
					// after them is checked.
					in.readInt();
					in.readInt();
					byte[] pid = new byte[in.readInt()];
					in.readFully(pid);
					// Decoded with the platform's default charset.
					return new String(pid);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			Method attach = EnableJNIActionDelegate.class.getDeclaredMethod("attachCompiledDebuggerToJVM", VirtualMachine.class, InetAddress.class, int.class);
			attach.setAccessible(true);
			attach.invoke(new EnableJNIActionDelegate(), vm, InetAddress.getLoopbackAddress(), daemon.getLocalPort());
			// The pid reported must be the launched JVM's, e.g. "-pid=12345" for process 12345;
			// waits at most 10 seconds.
			assertEquals("-pid=" + jvm.pid(), request.get(10, TimeUnit.SECONDS));
		} finally {
			jvm.destroyForcibly();
		}
	}
}
