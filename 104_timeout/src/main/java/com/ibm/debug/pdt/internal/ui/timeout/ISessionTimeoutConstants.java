/*
 * Shared keys for the session-timeout preferences, the store qualifier they live under, and an
 * indent width; the initializer and preference page both read these keys.
 */
package com.ibm.debug.pdt.internal.ui.timeout;

public interface ISessionTimeoutConstants
{
    public static final String PLUGIN_ID = "com.ibm.debug.pdt.ui.timeout"; //$NON-NLS-1$

    public static final String PREF_TIMEOUT_ENABLED = "sessionTimeoutEnabled"; //$NON-NLS-1$
    /**
     * Set to true once the initializer has copied the old configuration-scope values into the
     * instance store.
     */
    public static final String PREF_TIMEOUT_MIGRATED = "sessionTimeoutMigrated"; //$NON-NLS-1$
    public static final String PREF_TIMEOUT = "sessionTimeout"; //$NON-NLS-1$
    public static final int PREF_INDENT = 20;
}
