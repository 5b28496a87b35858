package com.ibm.debug.pdt.profile.internal.compatibility;

import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;

import java.util.Vector;

import org.junit.Test;

/** The profile lines that a back-level host is sent for a batch debug profile. */
public class BackLevelDebugProfile_DTSP_XMLTest {

	@Test
	public void aLongFirstRuntimeOptionIsKeptOnItsOwnLine() throws Exception {
		String envar = "ENVAR(\"HOME=/u/" + "a".repeat(55) + "\")"; //$NON-NLS-1$ //$NON-NLS-2$
		DebugProfile.DebuggerOptions options = new DebugProfile.DebuggerOptions(null, null, null);
		options.setLanguageEnvironmentOptions(envar + ",TRAP(ON)"); //$NON-NLS-1$
		DebugProfileDTSP profile = new DebugProfileDTSP("batch"); //$NON-NLS-1$
		profile.setDebuggerOptions(options);

		Vector<String> lines = BackLevelDebugProfile_DTSP_XML.getConfigurationContents(profile);

		assertTrue(lines.toString(), lines.contains("<RTO>" + envar + ",")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(lines.toString(), lines.contains("<RTO>TRAP(ON)")); //$NON-NLS-1$
	}
}
