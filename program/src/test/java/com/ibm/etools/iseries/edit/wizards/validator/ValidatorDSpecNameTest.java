package com.ibm.etools.iseries.edit.wizards.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The name check of New D Specification: the message of a name that is not valid names it.
 */
public class ValidatorDSpecNameTest {

	@Test
	public void invalidNameMessageNamesTheName() {
		ValidatorDSpecName validator = new ValidatorDSpecName("#@$"); //$NON-NLS-1$
		assertNull(validator.validate("CUSTNAME")); //$NON-NLS-1$
		assertEquals("The name 9bad name is not valid.", validator.validate("9bad name").getLevelOneText()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("The name 9other is not valid.", validator.validate("9other").getLevelOneText()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
