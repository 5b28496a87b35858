/*
 * Looks up strings in a resource bundle that is loaded once when the class initialises.
 */
package com.ibm.debug.breakpoints.stackpattern.java.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class JavaStackPatternMessages {
	private static final String BUNDLE_NAME = "com.ibm.debug.breakpoints.stackpattern.java.internal.JavaStackPatternMessages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private JavaStackPatternMessages() {
	}

	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key returns the key wrapped as "!key!" instead of throwing.
			return '!' + key + '!';
		}
	}
}
