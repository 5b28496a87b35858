package com.ibm.debug.team.service.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts that the service sends back to clients, mostly in exceptions.
 */
public class Messages
{
	private static final String BUNDLE_NAME = "com.ibm.debug.team.service.internal.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE =
					ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages()
	{
	}

	public static String getClientString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			return '!' + key + '!';
		}
	}
}
