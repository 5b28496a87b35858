/*
 * Holds the report labels: when the class loads, NLS fills each public static String from the key
 * of the same name in the labels bundle.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS {
    private static final String   BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.ui.view.web.labels";

    public static String REPORT;
    public static String COMPARE_REPORT;
    public static String MERGE_REPORT;
    public static String MERGED_REPORT;
    public static String SAVE_RESULT;
    public static String FILTERED_REPORT;
    public static String HELP;
    public static String WEB_HELP_TITLE;
    public static String WEB_HELP_COMPARE_TITLE;
    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Labels.class);
    }

    /**
     * Private, so the class is never instantiated.
     */
    private Labels()
    {
    }
}
