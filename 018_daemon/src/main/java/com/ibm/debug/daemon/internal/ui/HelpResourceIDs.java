package com.ibm.debug.daemon.internal.ui;

/**
 * Help context ids for debug daemon added to platform-wide help to provide
 * information on the context-sensitive help dialog.
 */	 
public class HelpResourceIDs {

	/**
	 * Public and not final, so any code can reassign this help context id.
	 */
	public static String PreferencePage = "com.ibm.debug.daemon.preference_page";//$NON-NLS-1$
	
}
