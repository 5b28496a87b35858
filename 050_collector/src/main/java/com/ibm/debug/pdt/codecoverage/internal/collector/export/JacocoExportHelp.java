/*
 * Holds product, syntax, license and help strings, which Eclipse NLS fills from a properties
 * bundle when the class first loads.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector.export;

import org.eclipse.osgi.util.NLS;

class JacocoExportHelp extends NLS {

	/**
	 * NLS matches each public static field to the bundle key of the same name, so renaming a field
	 * needs the key renamed too.
	 */
	public static String Product_Name;

	public static String Product_Syntax_Full;

	public static String Product_Help_Prompt;

	public static String License_Description;

	public static String Product_Help;

	static {
		// initialize resource bundle
		NLS.initializeMessages("com.ibm.debug.pdt.codecoverage.internal.collector.export.JacocoExportHelp", JacocoExportHelp.class);//$NON-NLS-1$
	}
}
