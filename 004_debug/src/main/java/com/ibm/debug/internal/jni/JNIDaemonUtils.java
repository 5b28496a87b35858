package com.ibm.debug.internal.jni;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helpers of the JNI Java daemon: its model identifier, help context ids and translated strings.
 */
public class JNIDaemonUtils {

	/** The identifier of the JNI daemon, reported as the plug-in of its statuses */
	private static final String MODEL_IDENTIFIER = "com.ibm.debug.jni"; //$NON-NLS-1$

	private static final String RESOURCE_BUNDLE = "com.ibm.debug.internal.jni.JNIDaemonResources"; //$NON-NLS-1$

	private static ResourceBundle fResourceBundle;

	public static String getModelIdentifier() {
		return MODEL_IDENTIFIER;
	}

	/**
	 * Returns the help context id for the given part of the user interface.
	 */
	public static String getHelpResourceString(String key) {
		return MODEL_IDENTIFIER + "." + key; //$NON-NLS-1$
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
