package com.ibm.etools.iseries.edit.ui.preferences;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The COBOL verifier's include directories, stored as one comma separated value or *NONE.
 */
public class VerifierPreferencePageUtilTest {

	@Test
	public void includeDirectoriesAreSplitAndNoneIsEmpty() {
		assertArrayEquals(new String[] { "/home/src", "/usr/include" },
				VerifierPreferencePageUtil.parseString("/home/src, /usr/include,"));
		assertArrayEquals(new String[0], VerifierPreferencePageUtil.parseString("*NONE"));
		assertArrayEquals(new String[0], VerifierPreferencePageUtil.parseString(""));
	}
}
