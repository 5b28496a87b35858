/*
 * Registers a throwaway ICCListener with the CCEventManager singleton, sends it a
 * CCEventCoverageChange and waits for delivery, and separately checks CCData.isZunit against the
 * zunit property. The listener is removed in finally because the manager instance is shared by
 * every test in the run.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.events;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;

import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The live coverage listeners (the launch's report listener, dynamic coverage) hear of updated
 * results through CCEventManager.
 */
public class CCEventManagerCoverageChangeTest {

	/**
	 * Done once for the class, so the registry exists before any test reaches CCEventManager.
	 */
	@BeforeClass
	public static void registry() throws Exception {
		// CCEventManager reads its listener extensions from the platform registry
		TestRegistry.get();
	}

	@Test
	public void coverageChangeReachesListener() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		AtomicReference<CCEventCoverageChange> heard = new AtomicReference<>();
		ICCListener listener = new ICCListener() {
			public void collectionStart(CCEventCollectionStart event) { }
			public void collectionEnd(CCEventCollectionEnd event) { }
			public void reportEnd(CCEventReportEnd event) { }
			public void complete(CCEventComplete event) { }
			public void error(CCEventError event) { }
			@Override
			public void coverageChanged(CCEventCoverageChange event) {
				heard.set(event);
				done.countDown();
			}
		};
		CCEventManager.getInstance().add(listener);
		try {
			// An empty file array is enough, since the test checks only that this very event
			// object arrives.
			CCEventCoverageChange event = new CCEventCoverageChange(null, new ICCFile[0]);
			CCEventManager.getInstance().notify(event);
			// Delivery is awaited on the latch for up to ten seconds instead of being checked at
			// once, so the test holds whether notify calls listeners on the calling thread or on
			// another.
			assertTrue("coverage change not delivered", done.await(10, TimeUnit.SECONDS));
			assertSame(event, heard.get());
		} finally {
			CCEventManager.getInstance().remove(listener);
		}
	}

	@Test
	public void zunitSessionFromParameters() {
		Properties props = new Properties();
		assertFalse(new CCData(new CCParams(props)).isZunit());
		props.setProperty("zunit", "true");
		assertTrue(new CCData(new CCParams(props)).isZunit());
	}
}
