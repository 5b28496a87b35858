/*
 * Tests the shared rules of result adapters through TempResultAdapter: renaming a result file, set
 * equality of paths, and the status computed from coverage and threshold.
 */
package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbstractResultAdapterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Gives access to the status rules of the base adapter. */
	private static class StatusAdapter extends TempResultAdapter {
		/**
		 * The path need not exist, since only the status methods are used.
		 */
		StatusAdapter() {
			super("/results/run1.cczip");
		}
		int status(int coverage, int threshold) {
			setStatus(coverage, threshold);
			return getStatus();
		}
	}

	@Test
	public void renameKeepsTheExtensionAndMovesTheResultPath() throws Exception {
		File result = tmp.newFile("run1.cczip");
		TempResultAdapter adapter = new TempResultAdapter(result.getAbsolutePath());

		// null means the rename succeeded; the .cczip extension is kept, and the adapter now
		// points at the new file.
		assertNull(adapter.rename("run2"));

		File renamed = new File(tmp.getRoot(), "run2.cczip");
		assertTrue(renamed.exists());
		assertFalse(result.exists());
		assertEquals(renamed.getAbsolutePath(), adapter.getResultPath());
	}

	@Test
	public void renameRefusesATakenNameAndAMissingResult() throws Exception {
		File result = tmp.newFile("run1.cczip");
		tmp.newFile("run2.cczip");
		TempResultAdapter adapter = new TempResultAdapter(result.getAbsolutePath());

		// A taken name gives a non-null answer and leaves both the file and the path as they were.
		assertNotNull(adapter.rename("run2"));
		assertTrue(result.exists());
		assertEquals(result.getAbsolutePath(), adapter.getResultPath());

		TempResultAdapter missing = new TempResultAdapter(new File(tmp.getRoot(), "gone.cczip").getAbsolutePath());
		// A result file that does not exist cannot be renamed, and no file is created.
		assertNotNull(missing.rename("run3"));
		assertFalse(new File(tmp.getRoot(), "run3.cczip").exists());
	}

	@Test
	public void resultsWhosePathsDifferInCaseOnlyAreOneInASet() {
		Set<IResultAdapter> results = new HashSet<IResultAdapter>();
		results.add(new TempResultAdapter("/results/Run1.cczip"));
		// The two paths differ only in case, so the set keeps one adapter.
		results.add(new TempResultAdapter("/results/run1.cczip"));
		assertEquals(1, results.size());
	}

	@Test
	public void statusPassesOnlyAboveTheThreshold() {
		StatusAdapter adapter = new StatusAdapter();
		// 81 is above 80 and passes; 80 equals the threshold and fails.
		assertEquals(IResultAdapter.STATUS_PASSED, adapter.status(81, 80));
		assertEquals(IResultAdapter.STATUS_FAILED, adapter.status(80, 80));
		// without a threshold there is no pass or fail
		assertEquals(IResultAdapter.STATUS_UNKNOWN, adapter.status(50, 0));
	}

	@Test
	public void anErrorStatusIsKept() {
		StatusAdapter adapter = new StatusAdapter();
		adapter.fStatus = IResultAdapter.STATUS_ERROR;
		// An adapter already in error stays in error even with 90 against a threshold of 80.
		assertEquals(IResultAdapter.STATUS_ERROR, adapter.status(90, 80));
	}
}
