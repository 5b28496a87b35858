/*
 * Builds pairs of stored results with CCResultTestData, loads them through CCResultsFactory and
 * compares them with CCCompareFactory.compareResults. The tests check difference types at file,
 * line and flow point level. The helpers turn test data into a loaded result, index compare files
 * by base name, and flatten a file's executable lines into one string for a single assertion. The
 * three tests cover changed, added and deleted files in one compare, the rejection of a result
 * that is not line level, and files whose source is missing.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareFactory;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase.DIFF_TYPE;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLine;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.InvalidCCLevelCompareException;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Comparing a previous and a current code coverage result. */
public class CCCompareResultTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the data as an archive in the temporary folder under the given name, then loads it.
	 * Distinct names such as prev.cczip and cur.cczip keep the two results from overwriting each
	 * other.
	 */
	private ICCResult result(CCResultTestData data, String name) throws Exception {
		return CCResultsFactory.getInstance().createResult(new String[] { data.write(tmp.getRoot().toPath(), name) });
	}

	/**
	 * Indexes compare files by base name so the assertions do not depend on the order getFiles
	 * returns. If two files shared a base name, only the last one would be kept.
	 */
	private static Map<String, ICCCompareFile> byName(ICCCompareResult compare) {
		Map<String, ICCCompareFile> files = new HashMap<>();
		for (ICCCompareFile f : compare.getFiles()) {
			files.put(f.getBaseName(), f);
		}
		return files;
	}

	/**
	 * Renders each executable line as previous/current line number and difference type, adding
	 * "was" if the line was hit in the previous result and "is" if it is hit now. -1 marks the
	 * side where a line does not exist, for example "-1/1 ADDED" for the first line of a new file.
	 */
	private static String lines(ICCCompareFile file) {
		StringBuilder sb = new StringBuilder();
		for (ICCCompareLine l : file.getExecutableLines()) {
			sb.append(l.getPreviousLine()).append('/').append(l.getCurrentLine()).append(' ').append(l.getDifferenceType())
					.append(l.wasHit() ? " was" : "").append(l.isHit() ? " is" : "").append(", ");
		}
		return sb.toString();
	}

	@Test
	public void compareFindsChangedAddedAndDeletedCode() throws Exception {
		// HELLO.cbl differs between the two results in one source statement, MOVE C TO D against
		// MOVE C TO E. OLD.cbl exists only before and NEW.cbl only after, so the compare spans
		// three files.
		ICCResult prev = result(new CCResultTestData()
				.file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE C TO D."))
				.file("OLD.cbl", "#1+2", "M", "a\nb\nc\n"), "prev.cczip");
		ICCResult cur = result(new CCResultTestData()
				.file("HELLO.cbl", "#3+222", "P", CCResultTestData.source("           MOVE C TO E."))
				.file("NEW.cbl", "#1+2", "A", "a\nb\nc\n"), "cur.cczip");

		ICCCompareResult compare = CCCompareFactory.compareResults(prev, cur);

		assertEquals(3, compare.getNumFiles());
		assertEquals(DIFF_TYPE.CHANGED, compare.getDifferenceType());
		Map<String, ICCCompareFile> files = byName(compare);

		ICCCompareFile hello = files.get("HELLO.cbl");
		assertEquals(DIFF_TYPE.CHANGED, hello.getDifferenceType());
		assertEquals(50, hello.getPercentageDifference());
		assertEquals("3/3 UNCHANGED was is, 5/5 CHANGED was is, 7/7 UNCHANGED is, 9/9 UNCHANGED is, ", lines(hello));
		assertEquals(1, hello.getNumberExecutable(DIFF_TYPE.CHANGED));
		assertEquals(3, hello.getNumberHit(DIFF_TYPE.UNCHANGED));
		assertEquals(1, hello.getNumberPrevHit(DIFF_TYPE.UNCHANGED));
		assertTrue(hello.isCompareContentAvailable());
		// The first flow point, MAIN-PARA, holds all four executable lines, one of which changed,
		// and it is expected to be CHANGED.
		ICCCompareFlowPoint para = hello.getFlowPoints().get(0);
		assertEquals(DIFF_TYPE.CHANGED, para.getDifferenceType());
		assertEquals("MAIN-PARA", para.getCurrentFlowPoint().getName());
		assertEquals(4, para.getExecutableLines().size());

		ICCCompareFile added = files.get("NEW.cbl");
		assertEquals(DIFF_TYPE.ADDED, added.getDifferenceType());
		// Lines of the added file have no previous line number and are hit in neither result.
		assertEquals("-1/1 ADDED, -1/3 ADDED, ", lines(added));
		assertEquals(DIFF_TYPE.ADDED, added.getFlowPoints().get(0).getDifferenceType());

		ICCCompareFile deleted = files.get("OLD.cbl");
		assertEquals(DIFF_TYPE.DELETED, deleted.getDifferenceType());
		assertEquals(-100, deleted.getPercentageDifference());
		assertEquals("1/-1 DELETED was, 3/-1 DELETED was, ", lines(deleted));
		// A deleted flow point has no counterpart in the current result, so getCurrentFlowPoint
		// returns null.
		ICCCompareFlowPoint gone = deleted.getFlowPoints().get(0);
		assertEquals(DIFF_TYPE.DELETED, gone.getDifferenceType());
		assertEquals(null, gone.getCurrentFlowPoint());
	}

	@Test
	public void resultsThatAreNotLineLevelCannotBeCompared() throws Exception {
		// The previous data is written at FUNCTION level through the five-argument file overload,
		// while the current data uses the four-argument one. Both have null source.
		ICCResult prev = result(new CCResultTestData().file("HELLO.cbl", "#3+222", "M", "FUNCTION", null), "prev.cczip");
		ICCResult cur = result(new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null), "cur.cczip");
		try {
			CCCompareFactory.compareResults(prev, cur);
			fail("a function level result was compared");
		} catch (InvalidCCLevelCompareException e) {
			// getBadResults must name only prev, so cur is accepted as line level.
			assertArrayEquals(new ICCResult[] { prev }, e.getBadResults());
		}
	}

	@Test
	public void missingSourceFailsTheCompareUnlessIgnored() throws Exception {
		// Neither result has source, and their line data differ, so a plain compare must fail with
		// the missing source.
		ICCResult prev = result(new CCResultTestData().file("HELLO.cbl", "#3+2", "M", null), "prev.cczip");
		ICCResult cur = result(new CCResultTestData().file("HELLO.cbl", "#3+4", "K", null), "cur.cczip");
		try {
			CCCompareFactory.compareResults(prev, cur);
			fail("compared without source");
		} catch (CCSourceFileNotFoundException e) {
			// The exception message has to name the file whose source is missing.
			assertTrue(e.getMessage(), e.getMessage().contains("HELLO.cbl"));
		}

		ICCCompareFile hello = CCCompareFactory.compareResults(prev, cur, true).getFiles().iterator().next();

		assertFalse(hello.isCompareContentAvailable());
		assertEquals(DIFF_TYPE.CHANGED, hello.getDifferenceType());
		assertEquals("3/3 UNCHANGED was is, 5/5 DELETED was, 7/7 ADDED, ", lines(hello));
	}
}
