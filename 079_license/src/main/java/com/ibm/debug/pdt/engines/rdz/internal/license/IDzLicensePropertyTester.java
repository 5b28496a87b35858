/*
 * Answers two expression properties, isValidLicense and isValidCCLicense, by running the debug or
 * code coverage license check in quiet mode. Each check succeeds at once when the product runs as
 * standalone debug. Otherwise it asks the RDz license request for its feature id at version 1.0.0.
 * A CoreException from either step is logged and the check reports false.
 */
package com.ibm.debug.pdt.engines.rdz.internal.license;

import com.ibm.ftt.debug.internal.DebugProducCheckUtils;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.CoreException;

public class IDzLicensePropertyTester extends PropertyTester {

	private static final String Debug = "com.ibm.debug.pdt.launch.zpicl"; //$NON-NLS-1$
    private static final String CodeCoverage = "com.ibm.debug.codecoverage"; //$NON-NLS-1$
    private static final String PLUGIN_VERSION = "1.0.0"; //$NON-NLS-1$
	
    private static final String IS_LIC_VALID = "isValidLicense"; //$NON-NLS-1$

    private static final String IS_LIC_CC_VALID = "isValidCCLicense"; //$NON-NLS-1$
    
    public IDzLicensePropertyTester() {
    }

     public boolean test(Object receiver, String property, Object[] args,
	        Object expectedValue) {
		// The boolean result is boxed and compared with expectedValue, so a Boolean.TRUE
		// expectation matches only a valid license. Any other property name yields false.
		if (property.equals(IS_LIC_VALID))
			return expectedValue.equals(isDebugLicenseValid(true));
		else if (property.equals(IS_LIC_CC_VALID))
            return expectedValue.equals(isCodeCoverageLicenseValid(true));
		return false;
	}

    /**
     * quiet is passed straight to the license request.
     */
    static boolean isDebugLicenseValid(boolean quiet) {
    	try {
    		// Check if standalone, and if not then check license
    		if (DebugProducCheckUtils.isStandaloneDebug() || com.ibm.etools.rdz.license.RDzLicenseRequest.getRDzLicense(DebugIDzLicensePlugin.getInstance(),
    				Debug,
    				PLUGIN_VERSION, quiet)) {
    			return true;
    		}
    	} catch (CoreException ce) {
    		DebugIDzLicensePlugin.log(ce);
    	}
    	// Reached when neither condition holds or when the request threw.
    	return false;
    }
    
    public static boolean isCodeCoverageLicenseValid(boolean quiet) {
        try {
            if (DebugProducCheckUtils.isStandaloneDebug()
                    || com.ibm.etools.rdz.license.RDzLicenseRequest.getRDzLicense(DebugIDzLicensePlugin.getInstance(), CodeCoverage,
                            PLUGIN_VERSION, quiet)) {
                return true;
            }
        } catch (CoreException ce) {
            DebugIDzLicensePlugin.log(ce);
        }
        return false;
    }
}
