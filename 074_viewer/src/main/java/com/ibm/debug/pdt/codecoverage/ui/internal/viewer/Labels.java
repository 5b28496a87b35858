/*
 * Holds the viewer's translated strings. The static block has NLS fill each public static field
 * from the bundle named by BUNDLE_NAME, matching keys to field names.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.ui.internal.viewer.Labels";//$NON-NLS-1$
	
	public static String ANALZING_STATUS;
	public static String CCC_COMPARE_HTML_FORMAT;
	public static String CCC_COMPARE_PDF_FORMAT;
	public static String CCC_HTML_FORMAT;
	public static String CCC_PDF_FORMAT;
	public static String COPYING_STATUS;
	public static String EXPORTING;
	public static String GENERATING_STATUS;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Labels.class);
	}

	
	/**
	 * Private, so the class is used only through its static fields.
	 */
	private Labels(){}
}
