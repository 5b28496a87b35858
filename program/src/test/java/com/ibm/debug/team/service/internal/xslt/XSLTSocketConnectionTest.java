package com.ibm.debug.team.service.internal.xslt;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.ibm.debug.team.service.internal.xdi.DebugPacket;
import com.ibm.debug.team.service.internal.xdi.FragmentingDataOutputStream;

public class XSLTSocketConnectionTest {

	/** Records what is written; the first writer pauses after its first write until another thread writes (or 1 s). */
	private static class PausingStream extends OutputStream {
		final ByteArrayOutputStream fBytes = new ByteArrayOutputStream();
		final CountDownLatch fFirstWritten = new CountDownLatch(1);
		final CountDownLatch fOtherWritten = new CountDownLatch(1);
		private Thread fFirst;

		@Override
		public void write(int b) throws IOException {
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			boolean pause;
			synchronized (fBytes) {
				fBytes.write(b, off, len);
				pause = fFirst == null;
				if (pause)
					fFirst = Thread.currentThread();
				else if (fFirst != Thread.currentThread())
					fOtherWritten.countDown();
			}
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
		stream.fFirstWritten.await(5, TimeUnit.SECONDS);
		Thread second = new Thread(() -> connection.writeDebugPacket(event, socket));
		second.start();
		first.join(5000);
		second.join(5000);

		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(bytes(request));
		expected.write(bytes(event));
		assertArrayEquals(expected.toByteArray(), stream.fBytes.toByteArray());
	}
}
