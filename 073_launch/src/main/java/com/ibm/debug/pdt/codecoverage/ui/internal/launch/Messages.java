/*
 * Fills its static string fields from the Messages resource bundle at class load, matching bundle
 * keys to field names.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized messages
 */
public class Messages extends NLS {

    public static String CodeCoverageTab_duplicationFailed;

    static {
        NLS.initializeMessages("com.ibm.debug.pdt.codecoverage.ui.internal.launch.Messages", Messages.class); //$NON-NLS-1$
    }

}
