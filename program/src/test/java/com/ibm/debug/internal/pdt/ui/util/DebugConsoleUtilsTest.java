package com.ibm.debug.internal.pdt.ui.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Removing a command from the command history kept in a launch configuration. */
public class DebugConsoleUtilsTest
{
	@Test
	public void removeFromEmptyHistoryGivesEmptyHistory()
	{
		assertEquals("", DebugConsoleUtils.removeCommand("", 0)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
