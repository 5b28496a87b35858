/*
 * Checks how TattModelUtils turns hit and total counts into a whole percentage, and milliseconds
 * into an elapsed-time string.
 */
package com.ibm.debug.pdt.tatt.internal.core.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The coverage percentage and elapsed time shown for the model items. */
public class TattModelUtilsTest {

	@Test
	public void percentagesRoundHalfUpAndNoLinesGiveZero() {
		// 2 of 3 is 66.67 %, which rounds to 67; 1 of 2 is exactly 50.
		assertEquals(67, TattModelUtils.calculatePercentageCovered(2, 3));
		assertEquals(50, TattModelUtils.calculatePercentageCovered(1, 2));
		assertEquals(0, TattModelUtils.calculatePercentageCovered(0, 0));
	}

	@Test
	public void elapsedTimeIsPaddedToHoursMinutesSecondsAndMillis() {
		assertEquals("01:02:03.004", TattModelUtils.formatMillis(3723004));
		// Hours are neither wrapped nor cut to two digits, so 100 hours print as three digits.
		assertEquals("100:00:00.045", TattModelUtils.formatMillis(100L * 3600000 + 45));
	}
}
