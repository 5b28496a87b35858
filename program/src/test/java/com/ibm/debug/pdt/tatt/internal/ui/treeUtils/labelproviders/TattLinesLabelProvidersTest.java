/*
 * Checks the text of the line-count columns for the only file of a one-file model: total, covered,
 * missed and percentage.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The line count columns of the test analysis tree. */
public class TattLinesLabelProvidersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theColumnsShowTotalCoveredAndMissedLines() throws Exception {
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null).write(tmp.getRoot().toPath(), "run.cczip");
		ITattModel model = TattModelFactory.getInstance().createModel(CCResultsFactory.getInstance().createResult(new String[] { path }));
		ITattFile file = model.getFile(0, false, false, false);

		assertEquals("4", new TattTotalLinesLabelProvider().getText(file));
		assertEquals("2", new TattCoveredLabelProvider().getText(file));
		// The figures agree with each other: 4 lines less 2 covered leaves 2 missed, and 2 of 4
		// shows as 50%.
		assertEquals("2", new TattMissedLinesLabelProvider().getText(file));
		assertEquals("50%", new TattCoverageLabelProvider().getText(file));
	}
}
