/*
 * Supplies localized strings from one resource bundle in two ways. At class load, NLS fills the
 * public static String fields by name, while getString looks a key up at run time and never throws
 * for an unknown key.
 */
package com.ibm.debug.pdt.internal.team.client;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

public class Messages {
	
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.internal.team.client.messages"; //$NON-NLS-1$
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	private Messages() {		
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in exclamation marks, so key
			// "PDTTeamDebugDelegate.0" without an entry yields "!PDTTeamDebugDelegate.0!".
			return new StringBuilder(String.valueOf('!')).append(key).append('!').toString();
		}
	}


	
	public static String PDTTeamDebugDelegate_0;
	public static String PDTTeamDebugDelegate_1;
	public static String PDTTeamDebugDelegate_2;
	public static String PDTTeamDebugDelegate_3;
	
	public static String PDTTeamLaunchConfigTab_checkboxLabel;
	public static String PDTTeamLaunchConfigTab_repositoryLabel;
	public static String PDTTeamLaunchConfigTab_noRTC;
	public static String PDTTeamLaunchConfigTab_portLabel;
	public static String PDTTeamLaunchConfigTab_tabName;
	public static String PDTTeamLaunchConfigTab_noPort;
	public static String PDTTeamLaunchConfigTab_invalidPort;
}
