/*
 * Returns localized strings from the SPMessages resource bundle, which is loaded once when the
 * class is initialized.
 */
package com.ibm.debug.breakpoints.stackpattern.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SPMessages
{
	private static final String BUNDLE_NAME = "com.ibm.debug.breakpoints.stackpattern.internal.SPMessages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private SPMessages()
	{
	}

	/**
	 * get string value for key or will return !key!
	 */
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key comes back wrapped in exclamation marks, so "foo" gives "!foo!" and
			// the gap shows in the UI instead of throwing.
			return '!' + key + '!';
		}
	}
}
