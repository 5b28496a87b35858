/*
 * Looks up help strings by key in a resource bundle, loading the bundle again on each call. When
 * the bundle cannot be found, it falls back to the key wrapped in exclamation marks.
 */
package com.ibm.debug.activescript.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ActiveScriptHelpUtils {

	public static final String HELP_RESOURCE = "com.ibm.debug.activescript.ui.HelpResources";
	
	public static String getHelpResourceString(String key) {
		ResourceBundle bundle = getHelpResourceBundle();
		if (bundle != null) {
			// A bundle that loads but lacks the key makes getString throw
			// MissingResourceException; only a missing bundle gets the fallback.
			return bundle.getString(key);
		}
		return "!"+key+"!"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Returns the resource bundle for help resources.
	 *
	 * @return the help resource bundle
	 */
	public static ResourceBundle getHelpResourceBundle() {
		ResourceBundle rb= null;
		try{
			rb= ResourceBundle.getBundle(HELP_RESOURCE); 
		} catch(MissingResourceException x) {
		}

		return rb;
	}

}
