/*
 * Adapts the license checks to the handler interface, choosing the coverage or debug check from
 * the launch mode.
 */
package com.ibm.debug.pdt.engines.rdz.internal.license;

import com.ibm.debug.pdt.internal.core.util.ILicenseCheckHandlerWithModeExtension;

public class RDzLicenseCheck implements ILicenseCheckHandlerWithModeExtension {

	@Override
	public boolean isLicenseValid() {
		// This variant is not quiet.
		return IDzLicensePropertyTester.isDebugLicenseValid(false);
	}
	
	// Default to debugging if not code coverage.
	@Override
	public boolean isLicenseValid(boolean quiet, String mode) {
		boolean result;
        // mode must not be null, since a string switch throws on null.
        switch (mode) {
        case "compiled_coverage":
            result = IDzLicensePropertyTester.isCodeCoverageLicenseValid(quiet);
            break;
        default:
            // The caller's quiet flag is ignored here; the debug check always runs quietly.
            result = IDzLicensePropertyTester.isDebugLicenseValid(true);
            break;
        }

		return result;
	}
}
