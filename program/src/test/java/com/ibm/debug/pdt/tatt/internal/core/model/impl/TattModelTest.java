/*
 * Exercises the model that TattModelFactory builds from a coverage result: totals, per-test and
 * per-file views, enabling tests, sort order, thresholds, test ids, search and the empty model.
 * Before each test a new archive of two COBOL files, one with source text, is written and loaded.
 * As a result, a sort order or a disabled test set by one test never carries into the next. Files
 * are looked up by name, because their index changes with the sort order.
 */
package com.ibm.debug.pdt.tatt.internal.core.model.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelSortConstants;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The test analysis model built from a code coverage result. */
public class TattModelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ITattModel fModel;

	/** One test, run1, that ran 2 of the 4 lines of HELLO.cbl and all 4 lines of BYE.cbl. */
	@Before
	public void createModel() throws Exception {
		String path = new CCResultTestData()
				.file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE C TO D."))
				.file("BYE.cbl", "#3+222", "P", null)
				.write(tmp.getRoot().toPath(), "run.cczip");
		fModel = TattModelFactory.getInstance().createModel(CCResultsFactory.getInstance().createResult(new String[] { path }));
	}

	/**
	 * Walks the unfiltered file list by index. An unknown name fails the test with that name as
	 * the message.
	 */
	private ITattFile file(String name) {
		for (int i = 0; i < fModel.getNumberOfFiles(false, false, false); i++) {
			if (fModel.getFile(i, false, false, false).getName().equals(name)) {
				return fModel.getFile(i, false, false, false);
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void analyzingAResultGivesItsTestsFilesAndCoverage() {
		assertEquals(1, fModel.getNumberOfTests(false));
		assertEquals(2, fModel.getNumberOfFiles(false, false, false));
		assertEquals(8, fModel.getNumberOfLines());
		assertEquals(6, fModel.getNumberOfLinesHit());
		// 6 of the 8 lines across both files are hit, which gives 75 %.
		assertEquals(75, fModel.getPercentCoverage());

		ITattTest test = fModel.getTest(0);
		assertEquals("run1", test.getName());
		assertEquals("nightly", test.getTags());
		assertEquals(2, test.getNumberOfFiles());
		ITattFile hello = file("HELLO.cbl");
		assertArrayEquals(new Integer[] { 3, 5 }, test.getCoveredLines(hello));
		assertEquals(50, hello.getPercentCoverage());
	}

	@Test
	public void aTestForOneFileCountsOnlyThatFile() {
		ITattTest forHello = fModel.getTest(0).getTestForFile(file("HELLO.cbl"));
		// Here only HELLO.cbl's 4 lines count, not the model's 8, so its 2 hits give 50 % instead
		// of 75 %.
		assertEquals(4, forHello.getNumberOfLines());
		assertEquals(2, forHello.getNumberOfLinesHit());
		assertEquals(50, forHello.getPercentCoverage());
	}

	@Test
	public void disablingAndEnablingATestRecountsTheCoverage() {
		ITattTest test = fModel.getTest(0);
		assertEquals(75, fModel.getPercentCoverage());

		fModel.setTestEnabled(test, false);
		// With the only test disabled no line counts as hit, so 0 of 8 gives 0 %. Enabling it
		// again brings back 6 of 8.
		assertEquals(0, fModel.getNumberOfLinesHit());
		assertEquals(0, fModel.getPercentCoverage());

		fModel.setTestEnabled(test, true);
		assertEquals(75, fModel.getPercentCoverage());
	}

	@Test
	public void filesAreSortedByTheChosenOrder() {
		assertEquals("BYE.cbl", fModel.getFile(0, false, false, false).getName());

		// HELLO.cbl has 2 of 4 lines hit (50 %) and BYE.cbl has 4 of 4 (100 %). So true puts the
		// lower percentage first, and false puts BYE.cbl first again.
		fModel.setSortOrder(ITattModelSortConstants.PERCENTAGE, true);
		assertEquals("HELLO.cbl", fModel.getFile(0, false, false, false).getName());

		fModel.setSortOrder(ITattModelSortConstants.PERCENTAGE, false);
		assertEquals("BYE.cbl", fModel.getFile(0, false, false, false).getName());
	}

	@Test
	public void aFileAtTheThresholdCountsAsAbove() {
		ITattFile hello = file("HELLO.cbl");
		// At 50 %, HELLO.cbl matches threshold 50 with the flag true and threshold 51 with it
		// false, but not threshold 50 with it false. A file exactly at the threshold therefore
		// falls on the true side only.
		assertTrue(hello.isMatchingThreshold(50, true));
		assertTrue(hello.isMatchingThreshold(51, false));
		assertEquals(false, hello.isMatchingThreshold(50, false));
	}

	@Test
	public void anEmptyOrUnchangedTestIdIsNotWritten() {
		ITattTest test = fModel.getTest(0);
		// Setting the current name returns null. A blank id returns a message beginning with
		// CRRDG7503E and leaves the name as run1.
		assertNull(test.setTestId("run1"));
		assertTrue(test.setTestId(" ").startsWith("CRRDG7503E"));
		assertEquals("run1", test.getName());
	}

	@Test
	public void aThresholdQueryAfterASearchListsTheFoundFiles() {
		assertEquals(2, fModel.getNumberOfFiles(0, true, false, false, false));

		// Before the search, both files count with the last flag false. After searching for HELLO,
		// the same query with that flag true counts only HELLO.cbl, and index 0 of that list is
		// HELLO.cbl.
		fModel.search("HELLO", 1L, new NullProgressMonitor());

		assertEquals(1, fModel.getNumberOfFiles(0, true, false, false, true));
		assertEquals("HELLO.cbl", fModel.getFile(0, 0, true, false, false, true).getName());
	}

	@Test
	public void theEmptyModelHoldsNothing() {
		ITattModel empty = TattModelFactory.getInstance().createEmptyModel();
		assertEquals(0, empty.getNumberOfTests(false));
		assertEquals(0, empty.getNumberOfFiles(false, false, false));
		assertEquals(0, empty.getPercentCoverage());
	}
}
