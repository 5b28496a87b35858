package com.ibm.debug.daemon.internal.ui;

import com.ibm.debug.daemon.internal.core.CorePortUtility;

/**
 * Extends CorePortUtility.java. 
 * This class acts as a preference store for the Debug Daemon plugin.
 * Used to differentiate between the UI and non-UI preference stores.
 */

public class PortUtility extends CorePortUtility {

	/**
	 * Getter method for the port setting for the non-secure listener thread.
	 * @return String representing the port that should be used by CoreDaemon.
	 */
	public static String getPortPreference() {

		// These getters read through the plugin singleton, so the plugin must be active. Port
		// strings are returned unparsed and may hold ranges or lists such as "8001-8010".
		return DebugDaemonPlugin.getInstance().getPortPreference();
	}
	/**
	 * Getter method for the port setting for the secure listener thread.
	 * @return String representing the port that should be used by CoreDaemon.
	 */
	public static String getSecurePortPreference() {
		
		return DebugDaemonPlugin.getInstance().getSecurePortPreference();
	}
	
	/**
	 * Gets the setting for use of the non-secure port.
	 * @return boolean true if non-secure port should be used.
	 */
	public static boolean uiDaemonEnabled() {
		return DebugDaemonPlugin.getInstance().uiDaemonEnabled();
	}
	/**
	 * Gets the setting for use of the secure port.
	 * @return boolean true if secure port should be used.
	 */
	public static boolean secureDaemonEnabled() {
		return DebugDaemonPlugin.getInstance().secureDaemonEnabled();
	}
	
	/**
	 * Gets the maximum parameter buffer size allowed for messages
	 * from the debug daemon.
	 * @return the maximum parameter buffer size
	 */
	public static int getMaxParameterBufferSize() {
		// The initializer default is 32000.
		return DebugDaemonPlugin.getInstance().getMaxParameterBufferSize();
	}
	
}
