package com.ibm.debug.breakpoints.common;

import org.eclipse.osgi.util.NLS;

/**
 * NLS fills each public static String field below from the key with the same name in the messages
 * bundle.
 */
public class Messages extends NLS {

    private static final String BUNDLE_NAME = "com.ibm.debug.breakpoints.common.messages"; //$NON-NLS-1$

    public static String CommonTraceConstants_3;

    public static String TracepointPrefPage_0;

    public static String TraceOptionsPage_0;
    public static String TraceOptionsPage_1;
    public static String TraceOptionsPage_2;
    public static String TraceOptionsPage_3;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
