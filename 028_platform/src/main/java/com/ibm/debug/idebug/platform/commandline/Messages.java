/*
 * Looks up message strings by key from a resource bundle that is loaded once, when the class
 * initializes.
 */
package com.ibm.debug.idebug.platform.commandline;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

@SuppressWarnings("nls")
public class Messages {
	
	private static final String BUNDLE_NAME = "com.ibm.debug.idebug.platform.commandline.messages";

	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key wrapped in exclamation marks, such as "!abc!", instead
			// of throwing.
			return '!' + key + '!';
		}
	}
}
