package com.ibm.debug.pdt.codecoverage.internal.collector;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.daemon.CoreDaemonListener;
import com.ibm.debug.daemon.internal.core.DaemonCore;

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
}
