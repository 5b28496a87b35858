package com.ibm.debug.activescript.internal.debug.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides miscellaneous utilities.
 */
public class ActiveScriptUtils
{
	/** 
	 * HELP_RESOURCE is the properties file that contains the context-sensitive 
	 * help IDs for this plugin
	 */
  	public static final String HELP_RESOURCE = "com.ibm.debug.activescript.internal.debug.ui.ActiveScriptHelpResources";
  
	/**
	 * Returns the <code>ResourceBundle</code> containing the context-sensitive 
	 * help IDs for this plugin.
	 */
	public static ResourceBundle getHelpResourceBundle() 
	{
		ResourceBundle bundle = null;

		try 
		{
			bundle = ResourceBundle.getBundle(HELP_RESOURCE);

		} 
		catch (MissingResourceException x) 
		{
			// A missing bundle is not treated as an error; callers get null.
			bundle = null;
		}

		return bundle;
	}
	
	/**
	 * Convenience method to return a single help resource string associated 
	 * with the given key resource.
	 */
	public static String getHelpResourceString(String key)
	{
		String resourceString = null;

		ResourceBundle bundle = getHelpResourceBundle();	
		// Without a bundle the key comes back wrapped, e.g. "!foo!". A bundle that lacks the key
		// still throws MissingResourceException.
		resourceString = (bundle == null) ? ("!" + key + "!") : bundle.getString(key);
		
		return resourceString;
	}
}
