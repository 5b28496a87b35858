package com.ibm.debug.pdt.internal.ui.launchconfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.internal.core.OldEngineParameters;

import org.junit.Test;

/** The newer UI's daemon delegate: which engine connections start a code coverage session. */
public class DaemonLaunchConfigurationDelegateTest
{
	private static boolean isCoverage(String... engineInput)
	{
		OldEngineParameters parms = new OldEngineParameters();
		parms.setInfo(engineInput, null);
		return DaemonLaunchConfigurationDelegate.createPICLStartupInfo(parms).isCodeCoverage();
	}

	@Test
	public void aStartupKeyBeginningWithCCStartsACoverageSession()
	{
		assertTrue(isCoverage("-title=prog1.txt", "-startupKey=CC,PROG1", "/tmp/prog1.txt"));
		assertFalse(isCoverage("-title=prog1.txt", "-startupKey=12", "/tmp/prog1.txt"));
		assertFalse(isCoverage("-title=prog1.txt", "/tmp/prog1.txt"));
	}
}
