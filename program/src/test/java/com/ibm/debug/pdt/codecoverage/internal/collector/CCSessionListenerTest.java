package com.ibm.debug.pdt.codecoverage.internal.collector;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.daemon.CoreDaemonListener;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;

import java.net.InetAddress;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** The collector's daemon mode waits until its daemon stops listening (as -stopdaemon makes it). */
public class CCSessionListenerTest {

	@Test
	public void theDaemonsStopEndsTheWait() {
		CountDownLatch latch = new CountDownLatch(1);
		CoreDaemonListener listener = new CCSessionListener(latch, false, null);

		listener.stoppedListening(DaemonCore.getInstance());

		assertEquals(0, latch.getCount());
	}

	/**
	 * A single session (a program given) ends after its engine's session fails before its collection
	 * starts, as on a program that does not exist: the collector exits after its message.
	 */
	@Test
	public void aSingleSessionEndsWhenItsSessionFailsBeforeItsCollection() throws Exception {
		CountDownLatch latch = new CountDownLatch(1);
		CCSessionListener listener = new CCSessionListener(latch, true, null);
		DaemonCore.startListening(0, InetAddress.getLoopbackAddress());
		DaemonCore.getInstance().getListenerRegistry().addListener(listener);
		try {
			listener.error(new CCEventError(null, Messages.CRRDG7030));

			assertEquals(0, latch.getCount());
		} finally {
			DaemonCore.getInstance().getListenerRegistry().removeListener(listener);
			DaemonCore.stopListening();
		}
	}
}
