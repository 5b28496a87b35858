/*
 * Checks the RPG name validators: isValid returns null for an accepted name and message text
 * otherwise, and getSystemMessage gives the message of the last rejection. The string passed to
 * each constructor lists the special characters allowed in names.
 */
package com.ibm.etools.iseries.edit.wizards.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ibm.etools.iseries.edit.wizards.IBMiEditWidzardResources;

import org.junit.Test;

/**
 * The RPG wizards' name validators: the naming rule with the code page's special characters,
 * reserved words, qualified names and external file names.
 */
public class RPGNameValidatorsTest {

	@Test
	public void namesFollowTheRpgNamingRule() {
		// With #@$ allowed, a name may start with @, as @TOTAL1 shows.
		ValidatorDSpecName validator = new ValidatorDSpecName("#@$");
		assertNull(validator.isValid("CUST_NO"));
		assertNull(validator.isValid("@TOTAL1"));
		assertNotNull(validator.isValid("1ST"));
		assertNotNull(validator.isValid("CUST-NO"));
		// UDATE is rejected although its characters are all valid, as a reserved word.
		assertNotNull(validator.isValid("UDATE"));
		assertNotNull(validator.isValid(""));
		// The message kept is that of the last call, the empty name.
		assertEquals(IBMiEditWidzardResources.MSG_DSPEC_ITEMNAME_EMPTY, validator.getSystemMessage().getLevelOneText());
	}

	@Test
	public void qualifiedNamesTakeOneQualifier() {
		ValidatorQualifiedName validator = new ValidatorQualifiedName("#@$");
		assertNull(validator.isValid("DS.FIELD"));
		// A second dot is rejected with the validator's complex-name message, the same object as
		// the field.
		assertNotNull(validator.isValid("A.B.C"));
		assertSame(validator.msg_Complex_Name, validator.getSystemMessage());
		assertNotNull(validator.isValid("DS."));
		assertNotNull(validator.isValid("DS.1X"));
	}

	@Test
	public void externalNamesMayBeQuotedAndQualified() {
		// The given message substitutes the rejected text for &1.
		ValidatorDSpecExternalName validator = new ValidatorDSpecExternalName(false,
				null, new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0023", 4, "invalid &1", ""),
				"#@$");
		assertNull(validator.isValid("CUSTMAST"));
		assertNull(validator.isValid("'*LIBL/CUSTMAST'"));
		// A library-qualified name is accepted only inside quotes.
		assertNotNull(validator.isValid("LIB/CUSTMAST"));
		// The quotes stay in the substituted text, as the expected message shows.
		assertEquals("invalid 'MYLIB/CUST*'", validator.isValid("'MYLIB/CUST*'"));
	}
}
