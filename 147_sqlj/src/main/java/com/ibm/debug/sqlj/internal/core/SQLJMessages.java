/*
 * Message strings loaded from a resource bundle.
 */
package com.ibm.debug.sqlj.internal.core;

import org.eclipse.osgi.util.NLS;

public class SQLJMessages extends NLS {
    private static final String RESOURCE_BUNDLE = "com.ibm.debug.sqlj.internal.core.SQLJResources";//$NON-NLS-1$

    /**
     * NLS.initializeMessages assigns this from the bundle entry with the same key when the class
     * loads.
     */
    public static String ManageBreakpointRulerAction_Breakpoints_editor_restriction;
    static {
        // initialize resource bundles
        NLS.initializeMessages(RESOURCE_BUNDLE, SQLJMessages.class);
    }
}
