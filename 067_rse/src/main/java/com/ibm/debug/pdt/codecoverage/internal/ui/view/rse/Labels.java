/*
 * Holds the remote results view's labels: the static block has NLS fill each public String field
 * with the text of the same-named key in the labels bundle.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS {
    private static final String   BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.labels"; //$NON-NLS-1$

    public static String DELETE_RESULT;
    public static String DOWNLOAD_RESULT;
    public static String RESOLVE_REMOTE_PATH;
    public static String INVALID_RESULT_LOCATION_TITLE;
    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Labels.class);
    }

    /**
     * Private, as the class only carries static fields.
     */
    private Labels()
    {
    }
}
