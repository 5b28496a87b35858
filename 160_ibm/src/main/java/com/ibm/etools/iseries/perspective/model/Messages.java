/*
 * Holds this package's translated messages: when the class loads, NLS fills each public static
 * String field from the messages bundle, matching fields to keys by name.
 */
package com.ibm.etools.iseries.perspective.model;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.etools.iseries.perspective.model.messages"; //$NON-NLS-1$
    public static String AbstractISeriesProject_ASSOCIATED_LIBRARY_NOT_SPECIFIED;
    public static String AbstractISeriesProject_CONNECTION_NOT_SPECIFIED;
    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
