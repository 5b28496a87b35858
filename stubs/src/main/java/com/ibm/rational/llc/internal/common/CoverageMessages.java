// Stand-in for the line-level coverage library's internal CoverageMessages (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class CoverageMessages {

	private static final String BUNDLE_NAME = "com.ibm.rational.llc.internal.common.messages"; //$NON-NLS-1$

	private CoverageMessages() {
	}

	public static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
