/*
 * Fills the public static string fields with localized text from the messages resource bundle when
 * the class loads, so each field name must match a key in that bundle.
 */
package com.ibm.debug.pdt.codecoverage.internal.report.birt;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.report.birt.messages"; //$NON-NLS-1$
    public static String HTMLReport_1;
    public static String HTMLReport_2;
    public static String HTMLReport_3;
    public static String HTMLReport_4;
    public static String Error_Parsing_Data_File;
    public static String PDFReport;
    public static String Report;
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

}
