/*
 * Answers whether a license is available by asking the licensing library for one; if the request
 * returns without throwing, the answer is true, and a CoreException is logged and turned into
 * false.
 */
package com.ibm.debug.pdt.engines.rdz.internal.license;

import com.ibm.cic.licensing.common.LicenseCheck;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.ILicenseCheckHandler;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import org.eclipse.core.runtime.CoreException;

public class RDzLicenseCheck implements ILicenseCheckHandler {

    @Override
    public boolean isLicenseValid() {
        try {
            LicenseCheck.requestLicense(PDTCorePlugin.getInstance(), "com.ibm.debug.pdt.dt", "1.0.0"); //$NON-NLS-1$ //$NON-NLS-2$
            return true;
        }
        catch (CoreException e) {
            // The exception is logged instead of rethrown, so callers see only the false result.
            PDTCoreUtils.logEvent("License not found for Debug Tool with RDz; Incoming direct host-to-UI debug session rejected.", this); //$NON-NLS-1$
            return false;
        }
    }
}
