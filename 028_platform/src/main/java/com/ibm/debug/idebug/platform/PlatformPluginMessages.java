/*
 * Holds the plugin's user-visible strings as public static fields, which the NLS loader fills from
 * the properties bundle named by BUNDLE_NAME. Callers read the fields directly. The static block
 * at the end runs the load the first time the class is touched, so no setup call is needed.
 */
package com.ibm.debug.idebug.platform;

import org.eclipse.osgi.util.NLS;

/**
 * Provides language-specific strings for the plugin.
 */
public class PlatformPluginMessages extends NLS
{
	/**
	 * A base name resolved through the class loader, so a properties file with this base name must
	 * sit in this package on the classpath.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.idebug.platform.PlatformPluginMessages"; //$NON-NLS-1$

	/**
	 * Each field name is its lookup key, because NLS matches public static String fields to
	 * properties keys by exact name. Renaming a field without renaming its key breaks the match.
	 * The fields are not final because the loader assigns them by reflection.
	 */
	public static String ShowDeleteLaunchConfigurationDialogAction_title;
    public static String ShowDeleteLaunchConfigurationDialogAction_message;
    
    public static String FileMenuActionBuilder_fileMenuLabel;
    public static String FileMenuActionBuilder_fileNewMenuLabel;
    public static String FileMenuActionBuilder_fileSavedMenuLabel;
    public static String WindowMenuActionBuilder_viewMenuLabel;
    public static String WindowMenuActionBuilder_windowMenuLabel;
    public static String WindowMenuActionBuilder_perspectiveMenuLabel;
    public static String HelpMenuActionBuilder_helpMenuLabel;
    
    public static String ShowLaunchConfigurationDialogAction_newLaunchTitle;
    
    // Launch-oriented string values
    public static String LaunchingPreferencePage_description;
    /**
     * The part before the underscore groups the keys; only the whole name matters to the lookup.
     */
    public static String LaunchingPreferencePage_autoRemoveOldLaunches;
    public static String LaunchingPreferencePage_switchToPerspective;
    public static String LaunchingPreferencePage_always;
    public static String LaunchingPreferencePage_never;
    public static String LaunchingPreferencePage_prompt;
    
    public static String ChooseProfileLocationDialog_title;
    public static String ChooseProfileLocationDialog_message;
    public static String ChooseProfileLocationDialog_directory;
    public static String ChooseProfileLocationDialog_browse;
    public static String ChooseProfileLocationDialog_suppressDialog;
    public static String ChooseProfileLocationDialog_directoryDialogTitle;
    public static String ChooseProfileLocationDialog_directoryDialogMessage;
    public static String ChooseProfileLocationDialog_errorTitle;
    public static String ChooseProfileLocationDialog_errorMessage;
    
    /**
     * Numbered suffixes must match numbered keys in the properties file one for one; the number
     * means nothing beyond the key.
     */
    public static String UserConfigurationPreferencePage_0;
    public static String UserConfigurationPreferencePage_1;
    public static String UserConfigurationPreferencePage_2;
    public static String UserConfigurationPreferencePage_3;
    public static String UserConfigurationPreferencePage_4;
    
    public static String IBMDebuggerWorkbenchAdvisor_0;
    public static String IBMDebuggerWorkbenchAdvisor_1;
    public static String IBMDebuggerWorkbenchAdvisor_2;
    
    public static String IdebugApplication_0;
    public static String IdebugApplication_1;
    public static String IdebugApplication_2;
    public static String IdebugApplication_3;
    public static String IdebugApplication_4;
    public static String IdebugApplication_5;
    public static String IdebugApplication_6;
    public static String IdebugApplication_7;
    public static String IdebugApplication_8;
    public static String IdebugApplication_9;
    public static String IdebugApplication_10;
    public static String IdebugApplication_11;
    public static String IdebugApplication_12;
    public static String IdebugApplication_13;
    public static String IdebugApplication_14;
    public static String IdebugApplication_15;
    public static String IdebugApplication_16;
    
    public static String CommandLineHelpDialog_0;
    public static String CommandLineHelpDialog_1;
    public static String CommandLineHelpDialog_2;
    public static String CommandLineHelpDialog_3;
    public static String CommandLineHelpDialog_4;
    public static String CommandLineHelpDialog_5;
    public static String CommandLineHelpDialog_6;
	
	/**
	 * Runs once, when the class is initialized; before that every message field is null. The
	 * fields have no initializers, so nothing overwrites the loaded values afterwards.
	 */
	static 
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, PlatformPluginMessages.class);		
	}
}
