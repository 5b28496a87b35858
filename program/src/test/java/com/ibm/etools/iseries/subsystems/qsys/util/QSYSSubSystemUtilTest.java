package com.ibm.etools.iseries.subsystems.qsys.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Names of remote files as local file names: escaped so any system can hold them, and back.
 */
public class QSYSSubSystemUtilTest {

	@Test
	public void nameWithUnderscoreBeforeHexDigitsSurvivesRoundTrip() {
		String name = "TAX_7C_A5"; //$NON-NLS-1$
		assertEquals(name, QSYSSubSystemUtil.unEscapeFileName(QSYSSubSystemUtil.escapeFileName(name)));
	}
}
