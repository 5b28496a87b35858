package com.ibm.etools.iseries.edit.generator.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The RPG declarations generated for the Java types of a Java method call, in free and fixed form.
 */
public class JMCRPGTypeTest {

	@Test
	public void scalarTypesGetTheirFreeFormKeyword() {
		JMCRPGTypeManager manager = JMCRPGTypeManager.getInstance();
		JMCRPGType intType = manager.getRPGTypes(int.class)[0];
		assertEquals(Arrays.asList("INT(10)"), intType.genKeywords(10, null, true));
		JMCRPGType varying = manager.getRPGTypes(byte[].class)[0];
		assertEquals(Arrays.asList("VARCHAR(100)"), varying.genKeywords(100, null, true));
		assertEquals(Arrays.asList("VARYING"), varying.genKeywords(100, null, false));
		assertEquals(Arrays.asList("IND"), manager.getRPGTypes(boolean.class)[0].genKeywords(0, null, true));
	}

	/** In fixed form a length of 9999999 is left out of the code, so it is given by LEN. */
	@Test
	public void fixedFormCharacterOfMostDigitsGetsLen() {
		JMCRPGType charType = JMCRPGTypeManager.getInstance().getRPGTypes(byte[].class)[1];
		assertEquals(Arrays.asList("LEN(9999999)"), charType.genKeywords(9999999, null, false));
	}
}
