package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import static org.junit.Assert.assertEquals;

import org.eclipse.osgi.util.NLS;
import org.junit.Test;

/** The message of the Add Result Location dialog for a location that the view already lists. */
public class CCResultViewMessagesTest {

	@Test
	public void anExistingLocationIsReportedAsAlreadyInTheView() {
		assertEquals("CRRDG9304E The location /r/runs is already in the view.", NLS.bind(CCResultViewMessages.CRRDG9304, "/r/runs"));
	}
}
