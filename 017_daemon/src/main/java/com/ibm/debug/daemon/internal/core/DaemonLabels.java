/*
 * Supplies localized UI strings for the daemon: when the class is first loaded, NLS reads the
 * properties bundle named by BUNDLE_NAME and assigns each public static String field the entry
 * whose key equals the field's name. Adding a label therefore needs both a field here and a
 * matching key in the bundle; renaming one without the other leaves the field without its text.
 * Fields are matched by name only, so their order here has no effect.
 */
package com.ibm.debug.daemon.internal.core;

import org.eclipse.osgi.util.NLS;

public class DaemonLabels extends NLS {
	
	/**
	 * Base name of the properties bundle whose keys must match the field names below exactly,
	 * including case.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.daemon.internal.core.DaemonLabels"; //$NON-NLS-1$
	
	static { NLS.initializeMessages(BUNDLE_NAME, DaemonLabels.class); }
	
	/**
	 * Any read of these fields first triggers class initialization, so the static block has filled
	 * them before use.
	 */
	public static String DebugDaemonPreferencePage_label;

	public static String DebugUIDaemon_targetName;	
	
	public static String ListenActionDelegate_tooltip;

	public static String ListenActionDelegate_tooltip2;
	
	public static String ListenActionDelegate_tooltip3;
	
	public static String ListenActionDelegate_tooltip4;
	
	public static String ListenActionDelegate_portInUseError;
	
	public static String DaemonPreferencePage_startDaemon;
	
	public static String DaemonPreferencePage_checkPort;
	
	public static String DaemonPreferencePage_portLabel;
	
	public static String DaemonPreferencePage_securePortLabel;
	
	public static String DaemonPreferencePage_portMustBeIntError;
	
	public static String DaemonPreferencePage_portInUseError;
	
	public static String DaemonPreferencePage_restoreDefaults;
	
	public static String DaemonPreferencePage_apply;

	public static String ErrorDialog_error;
	
	public static String PortPrefDialog_SetAsDefault;
	
	public static String PortPrefDialog_SetAsDefaultSecurePort;
	
	public static String PortPrefDialog_SecureDaemonGroupLabel;
	
	public static String PortPrefDialog_KeyStoreChooseFile;
	
	public static String PortPrefDialog_KeyStoreFileName;
	
	public static String PortPrefDialog_KeyStorePassword;
	
	public static String UnsupportedVersion_title;
	
	public static String BadPortFormat_title;
	
	public static String DefaultConfigNotFound_title;
	
	public static String DefaultConfigDelegateNotFound_title;
	
	public static String LauncherNotIDaemonSupport_title;
	
	public static String LauncherNotIOldDaemonSupport_title;
	
	public static String NotConfigOrType_title;
	
	public static String CouldNotCreateConfig_title;
	
	public static String ConfigDelegateNotFound_title;
	
	public static String LauncherNotFound_title;
	
	public static String InvalidKey_title;
	
	public static String DaemonFailedToStart_title;
	
	public static String DaemonAction_pulldownChangePort;
	
	public static String DaemonAction_pulldownGetIP;
	
	public static String DaemonAction_changePortDialogTitle;
	
	public static String DaemonAction_getIPDialogTitle;
	
	public static String DaemonAction_getIPString;
	
	public static String DaemonAction_isListeningTooltip;
	
	public static String DaemonAction_isListeningSecureTooltip;
	
	public static String DaemonAction_isListeningBothTooltip;
	
	public static String DaemonAction_notListeningTooltip;
	
	public static String DaemonAction_notListeningSecureTooltip;
	
	public static String DaemonAction_notListeningBothTooltip;
	
	public static String DaemonAction_isListening;
	
	public static String DaemonAction_stopListening;
	
	public static String DaemonAction_notListening;
	
	public static String DaemonAction_startListening;
	
	public static String DaemonAction_isListeningSecure;
	
	public static String DaemonAction_stopListeningSecure;
	
	public static String DaemonAction_notListeningSecure;
	
	public static String DaemonAction_startListeningSecure;

	public static String DaemonAction_isListeningBoth;
	
	public static String DaemonAction_stopListeningBoth;

	public static String DaemonAction_startListeningBoth;
	
	public static String AuthenticationFailed;
	
	public static String Daemon_Authentication;
	
	public static String Reuse_Secure;

}
