/*
 * Looks up strings in one resource bundle loaded when the class initializes. A missing key comes
 * back between exclamation marks, so a key "title" gives "!title!".
 */
package com.ibm.debug.idebug.pdt;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides the translated strings of the PDT platform advisor.
 */
@SuppressWarnings("nls")
public class Messages {

	private static final String BUNDLE_NAME = "com.ibm.debug.idebug.pdt.messages";

	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
