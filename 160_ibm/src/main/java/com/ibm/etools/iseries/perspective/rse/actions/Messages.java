/*
 * Holds localized text for the RSE project actions as public static String fields, which the
 * static initializer fills from a message bundle through the Eclipse NLS mechanism, so the fields
 * can be read once the class has loaded.
 */
package com.ibm.etools.iseries.perspective.rse.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the properties bundle; each key in it must match a field name below exactly for
     * that field to receive its text.
     */
    private static final String BUNDLE_NAME = "com.ibm.etools.iseries.perspective.rse.actions.messages"; //$NON-NLS-1$
    public static String RSEAddToISeriesProjectAction_name;
    public static String RSEAddToISeriesProjectAction_tooltip;
    public static String RSECreateISeriesProjectAction_name;
    public static String RSECreateISeriesProjectAction_tooltip;
    public static String RSEMakeOfflineAction_dialogTitle;
    public static String RSEMakeOfflineAction_name;
    public static String RSEMakeOfflineAction_questionDialogTitle;
    public static String RSEMakeOfflineAction_saveFile;
    public static String RSEMakeOfflineAction_saveFileMany;
    public static String RSEMakeOfflineAction_selectProject;
    public static String RSEMakeOfflineAction_sourceFile;
    public static String RSEMakeOfflineAction_sourceFileMany;
    public static String RSEMakeOfflineAction_sourceMember;
    public static String RSEMakeOfflineAction_sourceMemberMany;
    public static String RSEMakeOfflineAction_resource;
    public static String RSEMakeOfflineAction_resourceMany;
    public static String RSEMakeOfflineAction_tooltip;
    
    private Messages() {
        // do not instantiate
    }
    
    static {
        // Assigns each bundle value to the static field of the same name.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
