/*
 * Loads the same one-file result through CCResultsFactory with a filter modifier, once with a
 * plain text filter and once with a regular expression filter. Each test then checks which
 * executable and hit lines remain. importFiltered writes a fresh archive on each call, so each
 * test filters its own copy.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.filters;

import static org.junit.Assert.assertArrayEquals;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsModifierFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.filters.CCFilterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Filtering a result on import, as the export wizards do it: only the lines whose source matches the filter stay. */
public class LineContentFilterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ICCFile importFiltered(ICCFilter filter) throws Exception {
		// lines 3, 5, 7 and 9 are statements; 3 and 5 ran
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE C TO D."))
				.write(tmp.getRoot().toPath(), "run.cczip");
		// The modifier is passed to createResult, so the returned file already lacks the
		// filtered-out lines.
		return CCResultsFactory.getInstance().createResult(new String[] { path }, CCResultsModifierFactory.createFilterModifier(filter)).getFiles()[0];
	}

	@Test
	public void onlyLinesContainingTheTextStay() throws Exception {
		ICCFile file = importFiltered(CCFilterFactory.createLineContentFilter("MOVE C"));

		assertArrayEquals(new Integer[] { 5 }, file.getLines(false));
		assertArrayEquals(new Integer[] { 5 }, file.getLines(true));
	}

	@Test
	public void onlyLinesMatchingTheExpressionStay() throws Exception {
		ICCFile file = importFiltered(CCFilterFactory.createRegexLineContentFilter(".*(DISPLAY|STOP).*"));

		assertArrayEquals(new Integer[] { 7, 9 }, file.getLines(false));
		assertArrayEquals(new Integer[0], file.getLines(true));
	}
}
