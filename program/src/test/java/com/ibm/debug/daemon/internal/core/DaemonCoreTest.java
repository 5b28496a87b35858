/*
 * Drives the debug daemon over a real loopback socket, writing requests as an engine would and
 * checking what the daemon hands on or refuses. A RecordingDaemon stands in for the launcher, so
 * each accepted request lands in a queue that the test polls with a timeout, and each error dialog
 * title lands in a list. Every test starts listening on a free port first and stops listening
 * afterwards. Requests begin with a protocol version int: the new protocol then sends a launch
 * type and name-value pairs, and the old one sends a count of strings.
 */
package com.ibm.debug.daemon.internal.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.daemon.CoreDaemonListener;
import com.ibm.debug.daemon.DaemonSocketConnection;
import com.ibm.debug.daemon.IDaemonCore;
import com.ibm.debug.daemon.NameValuePair;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The debug daemon taking engine requests on a loopback port and handing them on. */
public class DaemonCoreTest {

	/** A daemon whose launch step records the request instead of starting a launch. */
	private static class RecordingDaemon extends DaemonCore {
		/**
		 * Each entry holds the arguments of the call that made it. For a new request these are
		 * connection, launch id, pairs and version; for an old one they are connection, strings
		 * and version. Index positions therefore differ between the two kinds.
		 */
		final BlockingQueue<Object[]> requests = new LinkedBlockingQueue<Object[]>();
		/**
		 * The test thread reads this list, and a copy-on-write list can be added to from another
		 * thread without locking.
		 */
		final List<String> errors = new CopyOnWriteArrayList<String>();

		protected void newDaemonRequest(DaemonSocketConnection connection, String launchId, NameValuePair[] input, int version) {
			requests.add(new Object[] { connection, launchId, input, Integer.valueOf(version) });
		}

		protected void oldDaemonRequest(DaemonSocketConnection connection, String[] input, int version) {
			requests.add(new Object[] { connection, input, Integer.valueOf(version) });
		}

		public void displayError(String title, String message) {
			errors.add(title);
		}
	}

	private RecordingDaemon daemon;

	@Before
	public void listenOnLoopback() throws Exception {
		DaemonCore.getInstance();
		daemon = new RecordingDaemon();
		// Port 0 lets the system choose a free port, and getCurrentPort then reports the bound
		// one, which connect uses.
		assertTrue(DaemonCore.startListening(0, InetAddress.getLoopbackAddress()));
	}

	@After
	public void stop() {
		DaemonCore.stopListening();
		// The limit is static, so the lowered value that one test sets would otherwise carry into
		// later tests.
		DaemonCore.setMaxParameterBuffer(32000);
	}

	private static Socket connect() throws IOException {
		return new Socket(InetAddress.getLoopbackAddress(), DaemonCore.getCurrentPort());
	}

	/**
	 * Writes a string the way the daemon reads it: a four-byte big-endian count of UTF-8 bytes,
	 * then the bytes, so the count is of bytes, not chars.
	 */
	private static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	@Test
	public void newRequestIsHandedOnWithItsPairsOverALiveConnection() throws Exception {
		try (Socket engine = connect()) {
			DataOutputStream out = new DataOutputStream(engine.getOutputStream());
			out.writeInt(DaemonCore.NEW_PROTOCOL_VERSION);
			writeString(out, "com.example.launchType");
			out.writeInt(2);
			new NameValuePair("ProbeVersion", "01010020").write(out);
			new NameValuePair("jvmhost", "h\u00e9te").write(out);
			out.flush();

			// The timeout makes a request the daemon never hands on fail the test instead of
			// hanging it.
			Object[] request = daemon.requests.poll(5, TimeUnit.SECONDS);
			assertEquals("com.example.launchType", request[1]);
			NameValuePair[] pairs = (NameValuePair[]) request[2];
			assertEquals(2, pairs.length);
			assertEquals("ProbeVersion", pairs[0].getName());
			assertEquals("01010020", pairs[0].getValue());
			assertEquals("h\u00e9te", pairs[1].getValue());
			assertEquals(Integer.valueOf(DaemonCore.NEW_PROTOCOL_VERSION), request[3]);

			// the launcher answers the engine over the connection it was handed
			DaemonSocketConnection connection = (DaemonSocketConnection) request[0];
			// The reply is written into the connection's buffer and reaches the engine after
			// endWrite sends it.
			new DataOutputStream(connection.getOutputStreamBuffer()).writeInt(5);
			connection.endWrite();
			assertEquals(5, new DataInputStream(engine.getInputStream()).readInt());
			assertTrue(daemon.errors.isEmpty());
		}
	}

	@Test
	public void oldRequestIsHandedOnWithItsStrings() throws Exception {
		try (Socket engine = connect()) {
			DataOutputStream out = new DataOutputStream(engine.getOutputStream());
			out.writeInt(DaemonCore.OLD_PROTOCOL_VERSION);
			out.writeInt(3);
			writeString(out, "-qhost=x");
			// An empty string goes out as a zero count and still arrives as its own element of the
			// array.
			writeString(out, "");
			writeString(out, "title");
			out.flush();

			Object[] request = daemon.requests.poll(5, TimeUnit.SECONDS);
			assertArrayEquals(new String[] { "-qhost=x", "", "title" }, (String[]) request[1]);
			assertEquals(Integer.valueOf(DaemonCore.OLD_PROTOCOL_VERSION), request[2]);
		}
	}

	/**
	 * A refusal is the int -1 followed by the daemon closing the socket, so the second read must
	 * hit end of stream.
	 */
	private static void assertRefused(Socket engine) throws IOException {
		DataInputStream in = new DataInputStream(engine.getInputStream());
		assertEquals(-1, in.readInt());
		try {
			in.readInt();
			fail("the daemon should close a refused connection");
		} catch (EOFException expected) {
		}
	}

	@Test
	public void unsupportedVersionIsRefused() throws Exception {
		try (Socket engine = connect()) {
			new DataOutputStream(engine.getOutputStream()).writeInt(7);
			assertRefused(engine);
			assertNull(daemon.requests.poll(200, TimeUnit.MILLISECONDS));
			assertEquals(DaemonLabels.UnsupportedVersion_title, daemon.errors.get(0));
		}
	}

	@Test
	public void requestsLargerThanTheParameterBufferAreRefused() throws Exception {
		// Each 40-byte string fits within 64 bytes on its own, but the two together come to 80
		// bytes before their length prefixes are even counted.
		DaemonCore.setMaxParameterBuffer(64);
		try (Socket engine = connect()) {
			DataOutputStream out = new DataOutputStream(engine.getOutputStream());
			out.writeInt(DaemonCore.OLD_PROTOCOL_VERSION);
			out.writeInt(2);
			writeString(out, "0123456789012345678901234567890123456789");
			writeString(out, "0123456789012345678901234567890123456789");
			out.flush();
			assertRefused(engine);
			assertNull(daemon.requests.poll(200, TimeUnit.MILLISECONDS));
		}
	}

	@Test
	public void truncatedRequestIsRefused() throws Exception {
		try (Socket engine = connect()) {
			DataOutputStream out = new DataOutputStream(engine.getOutputStream());
			out.writeInt(DaemonCore.NEW_PROTOCOL_VERSION);
			writeString(out, "com.example.launchType");
			// The request promises one pair, and the test expects a refusal before any usable pair
			// data follows.
			out.writeInt(1);
			out.writeInt(0); // a name of no bytes is not a pair
			out.flush();
			assertRefused(engine);
			assertNull(daemon.requests.poll(200, TimeUnit.MILLISECONDS));
		}
	}

	@Test
	public void stoppingEndsListeningAndTellsTheListeners() throws Exception {
		final List<String> events = new CopyOnWriteArrayList<String>();
		CoreDaemonListener listener = new CoreDaemonListener() {
			public void stoppedListening(IDaemonCore core) {
				events.add("stopped");
			}
			public void connectionOccurred(IDaemonCore core) {
				events.add("connect");
			}
		};
		DaemonCore.getInstance().getListenerRegistry().addListener(listener);
		try {
			try (Socket engine = connect()) {
				// Sending the unsupported version 7 and reading back the -1 answer makes sure the
				// daemon has handled a connection before listening stops.
				new DataOutputStream(engine.getOutputStream()).writeInt(7);
				new DataInputStream(engine.getInputStream()).readInt();
			}
			DaemonCore.stopListening();
			assertFalse(DaemonCore.isListening());
			assertEquals(-1, DaemonCore.getCurrentPort());
			// connectionOccurred fires for the refused connection too, and it comes before
			// stoppedListening.
			assertEquals(List.of("connect", "stopped"), events);
		} finally {
			DaemonCore.getInstance().getListenerRegistry().removeListener(listener);
		}
	}

	@Test
	public void keystoreWithoutKeysFailsTheAuthentication() throws Exception {
		File file = File.createTempFile("daemon", ".p12");
		file.deleteOnExit();
		KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
		empty.load(null, null);
		try (OutputStream out = new FileOutputStream(file)) {
			empty.store(out, "pw".toCharArray());
		}
		// The keystore password is passed Base64-encoded, while the file itself was stored with
		// the plain password.
		daemon.setAuthenticatorKeystore(file.getPath(), Base64.getEncoder().encodeToString("pw".getBytes(StandardCharsets.UTF_8)));
		try (Socket engine = connect()) {
			// Bounds the read below, so a daemon that neither answers nor closes fails the test
			// instead of hanging it.
			engine.setSoTimeout(5000);
			DataOutputStream out = new DataOutputStream(engine.getOutputStream());
			// A length of 16 followed by 16 zero bytes. With no key in the keystore, the daemon
			// closes the socket without answering and reports the failure.
			out.writeInt(16);
			out.write(new byte[16]);
			out.flush();
			assertEquals(-1, engine.getInputStream().read());
			assertEquals(DaemonLabels.AuthenticationFailed, daemon.errors.get(0));
		}
	}

	/** The stop request as the code coverage collector's -stopdaemon writes it (see WorkbenchStartIT). */
	@Test
	public void collectorsStopRequestEndsListening() throws Exception {
		try (Socket collector = connect()) {
			DataOutputStream out = new DataOutputStream(collector.getOutputStream());
			out.writeInt(-3);
			out.writeLong(3141592653589793238L);
			out.writeInt(1);
			out.flush();
			// The stop happens on the daemon's side, so the test waits up to 50 × 100 ms, five
			// seconds, for listening to end.
			for (int i = 0; i < 50 && DaemonCore.isListening(); i++)
				Thread.sleep(100);
			assertFalse(DaemonCore.isListening());
			assertTrue(daemon.errors.isEmpty());
		}
	}
}
