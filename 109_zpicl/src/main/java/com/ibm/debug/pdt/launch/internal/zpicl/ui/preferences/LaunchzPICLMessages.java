/*
 * Supplies translated UI strings by subclassing Eclipse NLS: when the class first loads, its
 * static initializer reads the properties bundle named by BUNDLE_NAME and assigns each public
 * static String field the value stored under the key equal to that field's name.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.ui.preferences;

import org.eclipse.osgi.util.NLS;

/**
 * Class for message values that are externalized from source.
 */
public class LaunchzPICLMessages extends NLS {
	/**
	 * Base name of the properties resource, resolved on the classpath; locale-specific variants
	 * are chosen by suffix, so this must match the file's package path and name.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.launch.internal.zpicl.ui.preferences.LaunchzPICLMessages"; //$NON-NLS-1$

	/**
	 * The field name is the lookup key, so renaming a field without renaming its key leaves NLS to
	 * fill the field with a missing-message placeholder.
	 */
	public static String LaunchzPICLPreferencePage_label;
	public static String LaunchzPICLPreferencePage_DebugEngineGroupLabel;
	public static String LaunchzPICLPreferencePage_EnginePortNumberLabel;
	public static String LaunchzPICLPreferencePage_EnginePathLabel;
	public static String LaunchzPICLPreferencePage_EnginePathBrowseLabel;
	public static String LaunchzPICLPreferencePage_EngineCmdLineArgsLabel;
	public static String LaunchzPICLPreferencePage_secureChannelLabel;
	public static String LaunchzPICLPreferencePage_overrideKeystoreLabel;
	public static String LaunchzPICLPreferencePage_restoreDefaults;
	public static String LaunchzPICLPreferencePage_apply;
	/**
	 * Keys need no shared prefix; any field name works if the bundle has that key.
	 */
	public static String ErrorDialog_error;
	public static String LaunchzPICLPreferencePage_SetAsDefault;
	public static String LaunchzPICLPreferencePage_SetAsDefaultSecureChannel;
	public static String LaunchzPICLPreferencePage_SecureChannelGroupLabel;
	public static String LaunchzPICLPreferencePage_KeyStoreChooseFile;
	public static String LaunchzPICLPreferencePage_KeyStoreFileName;
	public static String LaunchzPICLPreferencePage_KeyStorePassword;
	public static String LaunchzPICLPreferencePage_InvalidKeyStoreFileName;
	public static String LaunchzPICLPreferencePage_KeyStoreFileNotExists;
	public static String ZPICLDebugEngine_NotFound;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, LaunchzPICLMessages.class);
	}
}
