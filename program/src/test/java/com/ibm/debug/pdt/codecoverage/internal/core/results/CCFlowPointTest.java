/*
 * Loads a stored result built by CCResultTestData, creates a flow point on its file, and checks
 * which statement getLastStatement picks when the flow point's last line holds no statement.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Statements of a flow point. */
public class CCFlowPointTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void lastStatementIsFoundWhenTheLastLineHoldsNone() throws Exception {
		// lines 3, 5, 7 and 9 (line 5 with two statements); the flow point ends on the comment line 8
		String path = new CCResultTestData().file("HELLO.cbl", "#3+2022", "M", null).write(tmp.getRoot().toPath(), "run.cczip");
		ICCImportFlowPointParent file = (ICCImportFlowPointParent) CCResultsFactory.getInstance().createResult(new String[] { path }).getFiles()[0];
		ICCFlowPoint flowPoint = file.createFlowPoint("PARA-2", 5, 8);

		assertEquals(7, flowPoint.getLastStatement().getLine());
	}
}
