package com.ibm.debug.breakpoints.java.earlystart.util;

import com.ibm.debug.breakpoints.common.CommonTraceConstants;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Gives the preference store that holds the default trace settings of Java breakpoints. The store
 * is created on first use, with the defaults for a new tracepoint.
 */
public class TracepointUtils {

    /**
     * Qualifier of the preference node of the trace settings.
     */
    public static final String PREFERENCE_QUALIFIER = "com.ibm.debug.breakpoints.java.earlystart"; //$NON-NLS-1$

    public static final String PREF_TRACE_ENABLED = "com.ibm.debug.breakpoints.java.common.tracenabled"; //$NON-NLS-1$
    public static final String PREF_RESUME_THREAD = "com.ibm.debug.breakpoints.java.common.resumethread"; //$NON-NLS-1$
    public static final String PREF_TRACE_OPTIONS = "com.ibm.debug.breakpoints.java.common.traceoptions"; //$NON-NLS-1$
    public static final String PREF_TRACE_PREFIX = "com.ibm.debug.breakpoints.java.common.traceprefix"; //$NON-NLS-1$

    private static IPreferenceStore fPreferenceStore;

    public static synchronized IPreferenceStore getPreferenceStore() {
        if (fPreferenceStore == null) {
            ScopedPreferenceStore store = new ScopedPreferenceStore(InstanceScope.INSTANCE, PREFERENCE_QUALIFIER);
            store.setDefault(PREF_TRACE_ENABLED, false);
            store.setDefault(PREF_RESUME_THREAD, true);
            store.setDefault(PREF_TRACE_OPTIONS, CommonTraceConstants.TRACE_DEFAULT_SETTINGS);
            store.setDefault(PREF_TRACE_PREFIX, CommonTraceConstants.TRACE_DEFAULT_PREFIX);
            fPreferenceStore = store;
        }
        return fPreferenceStore;
    }

    private TracepointUtils() {
    }
}
