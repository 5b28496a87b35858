/*
 * Tests KickerProcessAttach.connectToDaemon against a loopback ServerSocket that plays the daemon,
 * with a background task accepting and decoding the request. The first test checks that the
 * request is the single word -pid= followed by this process's id, and that a request left
 * unanswered gives a non-negative code. The second checks that a daemon answering -1 gives -1, and
 * that a closed port gives -3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The helper a debugged JVM runs to have the daemon attach the compiled debugger to it. */
public class KickerProcessAttachTest {

	/**
	 * Passed as connectToDaemon's host argument; for an IPv4 address, hashCode is its four bytes
	 * as one int.
	 */
	private static final int LOOPBACK = InetAddress.getLoopbackAddress().hashCode();

	/** Reads the old-protocol request the way the daemon does; the connection stays open. */
	private static String[] readRequest(Socket engine) throws Exception {
		DataInputStream in = new DataInputStream(engine.getInputStream());
		// The request starts with 1, then a string count, then each string as its length followed
		// by that many UTF-8 bytes; for example, "-pid=42" is sent as 1, 1, 7 and seven bytes.
		assertEquals(1, in.readInt());
		String[] input = new String[in.readInt()];
		for (int i = 0; i < input.length; i++) {
			byte[] bytes = new byte[in.readInt()];
			in.readFully(bytes);
			input[i] = new String(bytes, StandardCharsets.UTF_8);
		}
		return input;
	}

	@Test
	public void asksTheDaemonToAttachToThisProcess() throws Exception {
		try (ServerSocket daemon = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// A one-slot array, so the lambda can hand its result back to the test thread.
			String[][] request = new String[1][];
			CompletableFuture<Socket> session = CompletableFuture.supplyAsync(() -> {
				try {
					Socket engine = daemon.accept();
					request[0] = readRequest(engine); // handed on: no answer, the session keeps the socket
					return engine;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			int rc = KickerProcessAttach.connectToDaemon(LOOPBACK, daemon.getLocalPort());
			// Closing only after connectToDaemon has returned means it never saw an answer.
			session.get(5, TimeUnit.SECONDS).close();
			assertTrue("handed-on request reported as " + rc, rc >= 0);
			assertEquals("-pid=" + ProcessHandle.current().pid(), String.join(" ", request[0]));
		}
	}

	@Test
	public void refusalAndUnreachableDaemonAreReported() throws Exception {
		try (ServerSocket daemon = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			CompletableFuture.runAsync(() -> {
				try (Socket engine = daemon.accept()) {
					readRequest(engine);
					new DataOutputStream(engine.getOutputStream()).writeInt(-1);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			assertEquals(-1, KickerProcessAttach.connectToDaemon(LOOPBACK, daemon.getLocalPort()));
			int port = daemon.getLocalPort();
			// With the listener closed, the connection is refused, which gives -3.
			daemon.close();
			assertEquals(-3, KickerProcessAttach.connectToDaemon(LOOPBACK, port));
		}
	}
}
