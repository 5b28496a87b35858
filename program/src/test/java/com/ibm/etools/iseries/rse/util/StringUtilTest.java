package com.ibm.etools.iseries.rse.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Strings adjusted to a fixed width. */
public class StringUtilTest {

	@Test
	public void adjustOnRightCutsALongerStringToTheWidth() {
		assertEquals("abc", StringUtil.adjustOnRight("abcdef", 3)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
