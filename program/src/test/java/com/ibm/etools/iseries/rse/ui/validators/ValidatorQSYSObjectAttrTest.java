/*
 * Feeds strings to the attribute and member text validators, where a null result from isValid
 * means accepted and any message means rejected.
 */
package com.ibm.etools.iseries.rse.ui.validators;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The object attribute and member text fields of the quick filter check what is typed. */
public class ValidatorQSYSObjectAttrTest {

	@Test
	public void attributeMayHoldADashAndBeGeneric() {
		ValidatorQSYSObjectAttr v = new ValidatorQSYSObjectAttr(false, true);
		assertNull(v.isValid("PF-SRC"));
		assertNull(v.isValid("RPG*"));
		// A leading digit, an eleven-character attribute and empty input are each rejected.
		assertNotNull(v.isValid("1PF"));
		assertNotNull(v.isValid("ATTRIBUTE12"));
		assertNotNull(v.isValid(""));
	}

	@Test
	public void memberTextIsAtMostFiftyCharacters() {
		ValidatorIBMiMemberText v = new ValidatorIBMiMemberText(true, true);
		String fifty = "12345678901234567890123456789012345678901234567890";
		assertNull(v.isValid(""));
		assertNull(v.isValid(fifty));
		// An asterisk after fifty characters is accepted, but a fifty-first plain character is
		// not. The false, false validator rejects the empty text that the true, true one accepts.
		assertNull(v.isValid(fifty + "*"));
		assertNotNull(v.isValid(fifty + "X"));
		assertNotNull(new ValidatorIBMiMemberText(false, false).isValid(""));
	}
}
