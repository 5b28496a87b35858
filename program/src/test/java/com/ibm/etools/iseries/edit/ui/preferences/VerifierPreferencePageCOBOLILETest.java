/*
 * Checks the COBOL verifier preference pages: the defaults that both pages' initDefaults put into
 * a fresh PreferenceStore. It also checks ValidatorCobolIntegerInput, which accepts *NOMAX or a
 * whole number up to a maximum and records which of its two messages applies when a value is
 * rejected.
 */
package com.ibm.etools.iseries.edit.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.junit.Test;

/**
 * The COBOL verifier preference pages: their defaults, and the message-limit field that takes
 * *NOMAX or a number from 0 to 9999.
 */
public class VerifierPreferencePageCOBOLILETest {

	@Test
	public void defaultsOfBothPages() {
		PreferenceStore store = new PreferenceStore();
		// Both pages fill one store, so the keys checked below may come from either page.
		VerifierPreferencePageCOBOLILEFlaggingAndConversion.initDefaults(store);
		VerifierPreferencePageCOBOLILEExtendedDisplayAndMessage.initDefaults(store);
		assertEquals("*NOFIPS", store.getString("S1_FIPS_flagging"));
		assertEquals("*NOMAX", store.getString("S1_Limit_number_of_messages"));
		assertEquals(30, store.getInt("S1_Limit_severity"));
		assertFalse(store.getBoolean("S1_Buffer_DISPLAY_operations"));
	}

	@Test
	public void messageLimitTakesSpecialValueOrNumberInRange() {
		SystemMessage empty = new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EMPTY", 4, "empty", "");
		SystemMessage range = new SimpleSystemMessage("com.ibm.etools.iseries.edit", "RANGE", 4, "range", "");
		// 9999 is the largest accepted number. isValid returns null for accepted text and a
		// message otherwise, and getSystemMessage then gives the range message for 10000 and the
		// empty message for empty text.
		ValidatorCobolIntegerInput validator = new ValidatorCobolIntegerInput(empty, range, 9999);

		assertNull(validator.isValid("*NOMAX"));
		assertNull(validator.isValid("0"));
		assertNull(validator.isValid("9999"));
		assertNotNull(validator.isValid("10000"));
		assertEquals(range, validator.getSystemMessage());
		assertNotNull(validator.isValid("-1"));
		assertNotNull(validator.isValid("ten"));
		assertNotNull(validator.isValid(""));
		assertEquals(empty, validator.getSystemMessage());
	}
}
