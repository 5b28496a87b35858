/*
 * Holds localized UI label strings as public static fields, which NLS fills from the properties
 * bundle named after this class when the class initializes.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.preferences;

import org.eclipse.osgi.util.NLS;

public class LaunchzPICLLabels extends NLS
{
	public static String	LaunchzPICLPreferencePage_label;
	public static String	LaunchzPICLPreferencePage_TerminateActionGroupLabel;
	public static String	LaunchzPICLPreferencePage_TerminateLabel;
	public static String	LaunchzPICLPreferencePage_TerminateAndAbendLabel;
	public static String	LaunchzPICLPreferencePage_DebugEngineGroupLabel;
	public static String	LaunchzPICLPreferencePage_EnginePortNumberLabel;
	public static String	LaunchzPICLPreferencePage_EnginePathLabel;
	public static String	LaunchzPICLPreferencePage_EnginePathBrowseLabel;
	public static String	LaunchzPICLPreferencePage_EngineCmdLineArgsLabel;
	public static String	LaunchzPICLPreferencePage_secureChannelLabel;
	public static String	LaunchzPICLPreferencePage_overrideKeystoreLabel;
	public static String	LaunchzPICLPreferencePage_restoreDefaults;
	public static String	LaunchzPICLPreferencePage_apply;
	public static String	ErrorDialog_error;
	public static String    LaunchzPICLPreferencePage_SetAsDefault;
	public static String    LaunchzPICLPreferencePage_SetAsDefaultSecureChannel;
	public static String    LaunchzPICLPreferencePage_SecureChannelGroupLabel;
	public static String    LaunchzPICLPreferencePage_KeyStoreChooseFile;
	public static String    LaunchzPICLPreferencePage_KeyStoreFileName;
	public static String    LaunchzPICLPreferencePage_KeyStorePassword;
	public static String    PROFILE_GENERIC;
	public static String    IGNORE_SSL_CERT_ERRORS;
	public static String    SYNCHRONIZE_PROFILES_ON_RSE_CONN;
	public static String    ENABLE_TOKEN_AUTH;

	static {
		// NLS matches each public static String field to the bundle key with the same name, so
		// renaming a field means renaming its key as well.
		NLS.initializeMessages(LaunchzPICLLabels.class.getName(), LaunchzPICLLabels.class);
	}
	
	/**
	 * Fields declared after the static block are still filled, because static initialization runs
	 * in textual order and these fields have no initializers; giving any of them an initial value
	 * would overwrite the loaded text once the block has run.
	 */
	public static String	CLEAR_CACHE_BUTTON;
	public static String	CLEAR_CACHE_PROGRESS;

	public static String	COPY_ENGINES;


	public static String	DETECTED_ENGINE_COMPLETION;


	public static String	DETECTED_ENGINE_TITLE;
	public static String    LaunchzPICLPreferencePage_DT_COMPAT;

	public static String	LaunchzPICLPreferencePage_EQAUOPTS;

	public static String	LaunchzPICLPreferencePage_DLYDEBUG_EQAUOPTS;;
	
	public static String	LaunchzPICLPreferencePage_DISCONNECT_ACTION;
	public static String	LaunchzPICLPreferencePage_PROMPT;
	public static String    SEARCHING_PROGRESS;
	public static String    PROFILE_GROUP;
	public static String    PROFILE_MGT_GROUP;
	public static String    PROFILE_SHUTDOWN_ACTION;

}
