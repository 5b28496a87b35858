package com.ibm.debug.pdt.codecoverage.internal.ui.dcc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;

import java.io.File;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The end of a session with Toggle Code Coverage: its line-level result becomes a result file. */
public class DCCProcessEventListenerTest {

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	@BeforeClass
	public static void registry() throws Exception {
		// the listener announces its session through CCEventManager, which reads the platform registry
		TestRegistry.get();
	}

	private DCCData data() {
		Properties props = new Properties();
		props.setProperty("output", fTemp.getRoot().getPath());
		DCCData data = new DCCData(new CCParams(props));
		data.setPgmName("/work/delta.txt");
		return data;
	}

	@Test
	public void theLinesHitWhileCollectingAreExportedBesideTheResultsFolder() throws Exception {
		DCCData data = data();
		ICCImportResult result = data.getResults();
		ICCImportFile file = result.createPart("delta.txt", result.createModule("delta.txt")).createFile("delta.txt");
		file.addLines(new Integer[] { 1, 2, 3, 4 });
		file.addHitLines(data.getTestCaseID(), new Integer[] { 1, 2, 3 });
		DCCProcessEventListener listener = new DCCProcessEventListener(data);

		assertFalse(listener.isResultsEmpty());
		File[] files = listener.exportResults();

		assertEquals(1, files.length);
		assertEquals(new File(fTemp.getRoot(), data.getResultsName() + ".cczip"), files[0]);
		assertEquals(75, CCResultsFactory.getInstance().createResult(files[0].getPath()).getPercentCoverage());
	}

	@Test
	public void aSessionWithoutFilesCollectedNothing() {
		assertTrue(new DCCProcessEventListener(data()).isResultsEmpty());
	}
}
