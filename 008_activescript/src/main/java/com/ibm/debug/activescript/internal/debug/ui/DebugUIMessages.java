package com.ibm.debug.activescript.internal.debug.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Util class for getting NLS strings based on the resource property files.
 */
public class DebugUIMessages {
	private static final String BUNDLE_NAME = "com.ibm.debug.activescript.internal.debug.ui.DebugUIMessages";//$NON-NLS-1$

	/**
	 * Loaded once during class initialisation. If the bundle is missing, loading this class fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private DebugUIMessages() {
		// Do not instantiate
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// An unknown key comes back as "!key!" instead of throwing.
			return '!' + key + '!';
		}
	}
}
