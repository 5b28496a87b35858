package com.ibm.debug.pdt.codecoverage.internal.collector.export;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized help text for the command line
 */
class CCExportHelp extends NLS {
	static {
		// load message values from bundle file
		initializeMessages(CCExportHelp.class.getName(), CCExportHelp.class);
	}

	/**
	 * NLS fills these from the bundle named after this class. Each field name must match a key.
	 */
	public static String Product_Help_Prompt;
	public static String Product_Help;
	public static String Product_Syntax_Full;
	public static String Product_Name;
	public static String License_Description;
}
