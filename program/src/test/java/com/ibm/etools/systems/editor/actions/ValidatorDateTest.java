/*
 * Checks ValidatorDate on YYMMDD input: leap days, month range, non-digits, blank input, and the
 * warning for a range running from a 2000s date to a 1900s one. Also checks how
 * FindDateAction.matches compares a line's date with the range for each match type.
 */
package com.ibm.etools.systems.editor.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.junit.Test;

/**
 * The dates of the find date window (YYMMDD, years below 54 in the 2000s) and how lines are
 * matched by them.
 */
public class ValidatorDateTest {

	@Test
	public void validatesDatesAndTheRangeCentury() {
		ValidatorDate validator = new ValidatorDate();
		// 240229 is accepted because 2024 is a leap year; 230229 fails because 2023 is not.
		assertNull(validator.validate("240229"));
		assertEquals("RSLG0601", validator.validate("  ").getFullMessageID());
		assertEquals("RSLG0602", validator.validate("230229").getFullMessageID());
		assertEquals("RSLG0602", validator.validate("241301").getFullMessageID());
		assertEquals("RSLG0602", validator.validate("24a101").getFullMessageID());

		// a range from a 2000s date to a 1900s one gets the warning, which keeps the buttons enabled
		validator.setCheckMagicYear("240101");
		// With 240101 as the other end of the range, 990101 means 1999, earlier than 2024, so the
		// check returns the warning.
		SystemMessage msg = validator.validate("990101");
		assertEquals("RSLG0603", msg.getFullMessageID());
		assertEquals(SystemMessage.WARNING, msg.getIndicator());
		// 530101 means 2053, which is still in the 2000s, so no warning.
		assertNull(validator.validate("530101"));
		validator.setCheckMagicYear(null);
		assertNull(validator.validate("990101"));

		// 53 is the last two-digit year mapped to the 2000s and 54 the first mapped to the 1900s:
		// 531231 gives 20531231, and 540101 gives 19540101.
		assertEquals(20531231, ValidatorDate.toFullDate("531231"));
		assertEquals(19540101, ValidatorDate.toFullDate("540101"));
	}

	@Test
	public void matchesLinesByType() {
		int from = 20240110, to = 20240120;
		assertTrue(FindDateAction.matches(20240110, from, to, FindDateAction.TYPE_EQUAL));
		assertFalse(FindDateAction.matches(20240111, from, to, FindDateAction.TYPE_EQUAL));
		// BEFORE includes the from date itself: 20240110 matches but 20240111 does not.
		assertTrue(FindDateAction.matches(20240110, from, to, FindDateAction.TYPE_BEFORE));
		assertFalse(FindDateAction.matches(20240111, from, to, FindDateAction.TYPE_BEFORE));
		assertTrue(FindDateAction.matches(20240111, from, to, FindDateAction.TYPE_AFTER));
		assertTrue(FindDateAction.matches(20240120, from, to, FindDateAction.TYPE_RANGE));
		// The range still matches with its ends swapped.
		assertTrue(FindDateAction.matches(20240115, to, from, FindDateAction.TYPE_RANGE));
		assertFalse(FindDateAction.matches(20240121, from, to, FindDateAction.TYPE_RANGE));
		// A negative date does not match AFTER.
		assertFalse(FindDateAction.matches(-1, from, to, FindDateAction.TYPE_AFTER));
	}
}
