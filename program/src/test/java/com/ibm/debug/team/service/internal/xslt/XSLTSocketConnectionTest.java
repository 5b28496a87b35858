/*
 * Covers two behaviours of the XSLT relay. First, two DebugPackets are written from two threads
 * through one XSLTSocketConnection onto a stream that pauses the first writer mid-packet, and the
 * recorded bytes must be the two packets whole, one after the other. Second, an
 * XSLTDebugConnection gets a client that sends one create-breakpoint request and then reaches end
 * of input. The server must receive that request followed by a delete of the same breakpoint for
 * all transforms, and the client socket must end up closed. Expected bytes come from the bytes
 * helper, which serialises each packet the same way.
 */
package com.ibm.debug.team.service.internal.xslt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.ibm.debug.team.service.internal.xdi.Constants;
import com.ibm.debug.team.service.internal.xdi.DebugPacket;
import com.ibm.debug.team.service.internal.xdi.FragmentingDataOutputStream;

/**
 * Every socket here is an unconnected Socket subclass that overrides only its stream getters, so
 * no network traffic takes place.
 */
public class XSLTSocketConnectionTest {

	/** Records what is written; the first writer pauses after its first write until another thread writes (or 1 s). */
	private static class PausingStream extends OutputStream {
		/**
		 * Holds every written byte and also serves as the lock guarding fFirst.
		 */
		final ByteArrayOutputStream fBytes = new ByteArrayOutputStream();
		/**
		 * Released after the very first write, so the test starts the second writer only while the
		 * first is paused.
		 */
		final CountDownLatch fFirstWritten = new CountDownLatch(1);
		final CountDownLatch fOtherWritten = new CountDownLatch(1);
		/**
		 * Set by the first write ever made; after that, only a write from a different thread
		 * counts down fOtherWritten.
		 */
		private Thread fFirst;

		@Override
		public void write(int b) throws IOException {
			// Single-byte writes are routed through the array path so that they can pause too.
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			boolean pause;
			synchronized (fBytes) {
				fBytes.write(b, off, len);
				// Only the first write call pauses; later writes by that same thread go straight
				// through.
				pause = fFirst == null;
				if (pause)
					fFirst = Thread.currentThread();
				else if (fFirst != Thread.currentThread())
					fOtherWritten.countDown();
			}
			// The pause happens outside the lock, so another thread could record bytes during it.
			// If the connection keeps the second writer waiting until the first packet is done,
			// the await simply times out after 1 s and the first writer finishes.
			if (pause) {
				fFirstWritten.countDown();
				try {
					fOtherWritten.await(1, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
		}
	}

	/**
	 * Writes the packet through a FragmentingDataOutputStream, passing a fresh 8-byte array, then
	 * flushes. The result is the exact byte sequence expected for that packet.
	 */
	private static byte[] bytes(DebugPacket packet) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FragmentingDataOutputStream fOut = new FragmentingDataOutputStream(out);
		packet.debugPacketWrite(fOut, new byte[8]);
		fOut.flush();
		return out.toByteArray();
	}

	@Test
	public void packetsWrittenAtOnceToOneSocketDoNotInterleave() throws Exception {
		final PausingStream stream = new PausingStream();
		final Socket socket = new Socket() {
			@Override
			public OutputStream getOutputStream() {
				return stream;
			}
		};
		final XSLTSocketConnection connection = new XSLTSocketConnection(null, "test", null, socket, false); //$NON-NLS-1$
		final DebugPacket request = new DebugPacket(1, 2, 70, new String[] { "request" }); //$NON-NLS-1$
		final DebugPacket event = new DebugPacket(1, 3, 5, new String[] { "event" }); //$NON-NLS-1$

		Thread first = new Thread(() -> connection.writeDebugPacket(request, socket));
		first.start();
		// Waiting here ensures the request is partly written when the event writer starts.
		stream.fFirstWritten.await(5, TimeUnit.SECONDS);
		Thread second = new Thread(() -> connection.writeDebugPacket(event, socket));
		second.start();
		// Both joins have time limits, so a hung writer leaves partial bytes for the assertion
		// below rather than blocking forever.
		first.join(5000);
		second.join(5000);

		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(bytes(request));
		expected.write(bytes(event));
		// Any interleaving of the event's bytes inside the request's bytes makes the arrays
		// differ.
		assertArrayEquals(expected.toByteArray(), stream.fBytes.toByteArray());
	}

	/** A socket reading the given bytes and recording what is written. */
	private static Socket socket(final byte[] in, final ByteArrayOutputStream out) {
		// The input is a fixed byte array, so reads reach end of stream once it has been consumed.
		return new Socket() {
			private final InputStream fIn = new ByteArrayInputStream(in);
			@Override
			public InputStream getInputStream() {
				return fIn;
			}
			@Override
			public OutputStream getOutputStream() {
				return out;
			}
		};
	}

	@Test
	public void clientEndingWithoutTerminateIsClosedAndItsBreakpointsCleared() throws Exception {
		String bp = "file:/a.xsl,3,0,0,1"; //$NON-NLS-1$
		DebugPacket create = new DebugPacket(1, Constants.MSGTYPE_REQUEST, Constants.CREATE_LINE_BREAKPOINT, new String[] { bp });
		// The expected cleanup targets ALL_TRANSFORMS and carries the same breakpoint string that
		// was created.
		DebugPacket delete = new DebugPacket(Constants.ALL_TRANSFORMS, Constants.MSGTYPE_REQUEST, Constants.DELETE_BREAKPOINT, new String[] { bp });
		ByteArrayOutputStream toServer = new ByteArrayOutputStream();
		Socket client = socket(bytes(create), new ByteArrayOutputStream());
		XSLTDebugConnection connection = new XSLTDebugConnection();
		// The server side supplies no input and records everything forwarded to it.
		connection.setServerSocket(socket(new byte[0], toServer));
		connection.setClientSocket(client);
		connection.startConnection();

		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(bytes(create));
		expected.write(bytes(delete));
		// Forwarding runs asynchronously. The loop polls up to 50 times 100 ms, 5 s in all, until
		// enough bytes have arrived.
		for (int i = 0; i < 50 && toServer.size() < expected.size(); i++)
			Thread.sleep(100);
		assertArrayEquals(expected.toByteArray(), toServer.toByteArray());
		// End of the client's input must lead to the client socket being closed.
		assertTrue(client.isClosed());
		connection.close(); // with no client socket left
	}
}
