package com.ibm.debug.pdt.codecoverage.internal.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.daemon.CoreDaemonListener;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;

import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The collector's daemon mode waits until its daemon stops listening (as -stopdaemon makes it). */
public class CCSessionListenerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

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

	/** At the end of a collection the collector exports its result in the formats of -exportertype, beside it. */
	@Test
	public void theCollectionsEndExportsItsResultAsCoberturaAndPdf() throws Exception {
		TestRegistry.get(); // CCEventManager reads its listener extensions from the platform registry
		File dir = tmp.newFolder();
		String result = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE C TO D.")).write(dir.toPath(), "run.cczip");
		CCParams params = CCParamParser.parse(new String[] { "-exportertype=cob,pdf", "--", "HELLO" }, false, true);
		params.validate(false);
		Field collectorParams = CodeCoverageCollector.class.getDeclaredField("fParams");
		collectorParams.setAccessible(true);
		collectorParams.set(null, params);
		CCData data = new CCData(params);
		try {
			new CCSessionListener(new CountDownLatch(1), true, null).collectionEnd(new CCEventCollectionEnd(data, new File[] { new File(result) }));
		} finally {
			collectorParams.set(null, null);
		}

		String name = data.getResultsName();
		String xml = Files.readString(dir.toPath().resolve(name + "_CCCOBERTURA").resolve(name + "_CCCOBERTURA.xml"));
		assertTrue(xml, xml.contains("name=\"HELLO.cbl\"") && xml.contains("lines-covered=\"2\" lines-valid=\"4\""));
		assertTrue(String.join(",", dir.list()), new File(dir, name + "E.pdf").isFile());
	}
}
