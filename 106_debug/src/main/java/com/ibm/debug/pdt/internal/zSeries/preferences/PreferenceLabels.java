/*
 * Supplies the localized labels for the terminate preference page, and the static block fills each
 * public field from the properties bundle named by BUNDLE_NAME when the class is first loaded.
 */
package com.ibm.debug.pdt.internal.zSeries.preferences;

import org.eclipse.osgi.util.NLS;

public class PreferenceLabels extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.internal.zSeries.preferences.PreferenceLabels"; //$NON-NLS-1$

	/**
	 * Each field name must match a key in that bundle for NLS to fill it.
	 */
	public static String WorkbenchzSeriesPreferencePage_terminate;
	public static String WorkbenchzSeriesPreferencePage_terminateAbend;
	public static String WorkbenchzSeriesPreferencePage_terminateButtonGroup;
	
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, PreferenceLabels.class);
	}
}
