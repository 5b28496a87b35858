/*
 * Checks that CCNLHelper puts a parameter into a message only once, even when the parameter text
 * is itself a placeholder such as {0}.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Message texts built from the results messages with their parameters substituted. */
public class CCNLHelperTest {

	private final CCNLHelper helper = new CCNLHelper(
			"/com/ibm/debug/pdt/codecoverage/internal/core/results/messages/messagesapi%s.properties", "CRRDG", 1);

	/**
	 * With the timeout, a substitution that keeps expanding its own {0} fails after ten seconds
	 * instead of running on.
	 */
	@Test(timeout = 10000)
	public void parameterHoldingItsOwnPlaceholderIsInsertedOnce() {
		// The expected text keeps a literal {0}, which is exactly the parameter that was passed
		// in.
		assertEquals("ACRRDG7211E The coverage data could not be read: {0}",
				helper.getProperty("ACRRDG7211E", new String[] { "{0}" }));
	}
}
