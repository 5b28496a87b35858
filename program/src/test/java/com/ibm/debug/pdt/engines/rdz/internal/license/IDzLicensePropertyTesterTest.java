/*
 * Checks that every licence query answers no. This covers the property tester for both licence
 * properties, the direct check for compiled coverage and the code coverage product check. It also
 * checks that a property name the tester does not know fails.
 */
package com.ibm.debug.pdt.engines.rdz.internal.license;

import static org.junit.Assert.assertFalse;

import com.ibm.ftt.debug.internal.DebugProducCheckUtils;

import org.junit.Test;

/** The licence property tester and checks refuse: no licence manager grants a licence. */
public class IDzLicensePropertyTesterTest {

	@Test
	public void noLicenceIsGranted() {
		IDzLicensePropertyTester tester = new IDzLicensePropertyTester();
		assertFalse(tester.test(null, "isValidLicense", null, Boolean.TRUE));
		assertFalse(tester.test(null, "isValidCCLicense", null, Boolean.TRUE));
		assertFalse(new RDzLicenseCheck().isLicenseValid(true, "compiled_coverage"));
		assertFalse(DebugProducCheckUtils.isCodeCoverageLicense(true));
	}

	@Test
	public void unknownPropertyNeverPasses() {
		IDzLicensePropertyTester tester = new IDzLicensePropertyTester();
		assertFalse(tester.test(null, "isOtherLicense", null, Boolean.TRUE));
		// With FALSE as the expected value too, an unknown property does not pass.
		assertFalse(tester.test(null, "isOtherLicense", null, Boolean.FALSE));
	}
}
