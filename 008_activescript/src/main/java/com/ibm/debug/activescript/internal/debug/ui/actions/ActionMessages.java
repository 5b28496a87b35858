/*
 * Looks up localized UI text for the breakpoint actions from a resource bundle that is loaded
 * once, when the class is first initialized.
 */
package com.ibm.debug.activescript.internal.debug.ui.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ActionMessages {
	private static final String BUNDLE_NAME = "com.ibm.debug.activescript.internal.debug.ui.actions.ActionMessages";//$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private ActionMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key between exclamation marks, so "x" becomes "!x!",
			// instead of throwing.
			return '!' + key + '!';
		}
	}
	
	public static ResourceBundle getResourceBundle() {
		return RESOURCE_BUNDLE;
	}
	
}
