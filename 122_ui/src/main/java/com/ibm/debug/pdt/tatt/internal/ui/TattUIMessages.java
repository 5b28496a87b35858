package com.ibm.debug.pdt.tatt.internal.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Localized UI messages. NLS fills each public static field from the TattUIMessages properties
 * bundle, using the field name as the key.
 */
public class TattUIMessages extends NLS
{
    public static String CRRDG7701;

    static {
          NLS.initializeMessages("com.ibm.debug.pdt.tatt.internal.ui.TattUIMessages", TattUIMessages.class);
    }
}
