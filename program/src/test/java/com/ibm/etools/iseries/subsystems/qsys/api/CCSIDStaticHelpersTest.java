package com.ibm.etools.iseries.subsystems.qsys.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The object table sorts names in the host's order, which ranks the variant characters of its CCSID. */
public class CCSIDStaticHelpersTest {

	@Test
	public void variantCharactersOfTheCcsid() {
		assertEquals("@$#\"", new String(CCSIDStaticHelpers.getSpecialChars(37)));
		// German EBCDIC has the section sign where US EBCDIC has the at sign.
		assertEquals("\u00a7$#\"", new String(CCSIDStaticHelpers.getSpecialChars(273)));
		assertNull(CCSIDStaticHelpers.getSpecialChars(4711));
	}
}
