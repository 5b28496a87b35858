/*
 * Holds localized progress message strings for snapshot work; the static block has NLS fill each
 * public static String field from the bundle named by BUNDLE_NAME when the class loads.
 */
package com.ibm.etools.iseries.projects.internal.snapshots;

import org.eclipse.osgi.util.NLS;

public class SnapshotMessages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.etools.iseries.projects.internal.snapshots.SnapshotMessages"; //$NON-NLS-1$
    
    public static String Snapshot_Retrieving_Properties;
    public static String Snapshot_Reading_Sync_Data;
    public static String Snapshot_Writing_Sync_Data;
    
    static {
        NLS.initializeMessages(BUNDLE_NAME, SnapshotMessages.class);
    }
    
    private SnapshotMessages() {
        // will not be instantiated
    }
}
