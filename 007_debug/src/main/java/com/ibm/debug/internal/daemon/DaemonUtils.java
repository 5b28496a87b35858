package com.ibm.debug.internal.daemon;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helpers of the debug daemon: its model identifier and its translated strings.
 */
public class DaemonUtils {

	/** The identifier of the debug daemon, reported as the plug-in of its statuses */
	private static final String MODEL_IDENTIFIER = "com.ibm.debug.daemon"; //$NON-NLS-1$

	private static final String RESOURCE_BUNDLE = "com.ibm.debug.internal.daemon.DaemonResources"; //$NON-NLS-1$

	private static ResourceBundle fResourceBundle;

	public static String getModelIdentifier() {
		return MODEL_IDENTIFIER;
	}

	/**
	 * Returns the string of the key, or the key itself if the resources have none.
	 */
	public static String getResourceString(String key) {
		try {
			if (fResourceBundle == null) {
				fResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
			}
			return fResourceBundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the string of the key with {0} replaced by the argument.
	 */
	public static String getFormattedString(String key, String arg) {
		return MessageFormat.format(getResourceString(key), new Object[] { arg });
	}
}
