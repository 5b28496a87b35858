/*
 * Looks up installer strings by key in a resource bundle that is loaded once, when the class is
 * first initialized.
 */
package com.ibm.debug.idebug.product.installer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides the translated strings of the installer.
 */
@SuppressWarnings("nls")
public class Messages {

	private static final String BUNDLE_NAME = "com.ibm.debug.idebug.product.installer.messages";

	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A key missing from the bundle comes back as "!key!" instead of an exception.
			return '!' + key + '!';
		}
	}
}
