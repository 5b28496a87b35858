/*
 * Checks that CCData creates one line-level import result on first request and hands back the same
 * object afterwards, with a single testcase named from the testid property whose id equals
 * getTestCaseID.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;

import java.util.Properties;

import org.junit.Test;

/** The line-level result that dynamic coverage (toggled in a debug session) records into. */
public class CCDataLineResultTest {

	@Test
	public void oneLineLevelResultWithTheSessionTestcase() {
		Properties props = new Properties();
		props.setProperty("testid", "T1");
		CCData data = new CCData(new CCParams(props));
		ICCImportResult result = data.getResults();
		// A second call must return the same instance, so coverage recorded through one reference
		// is seen through the other.
		assertSame(result, data.getResults());
		assertEquals(ICCConstants.COVERAGE_LEVEL.LINE, result.getLevel());
		ICCTestcase[] testcases = result.getTestcases();
		assertEquals(1, testcases.length);
		assertEquals("T1", testcases[0].getName());
		assertEquals(testcases[0].getID(), data.getTestCaseID());
	}
}
