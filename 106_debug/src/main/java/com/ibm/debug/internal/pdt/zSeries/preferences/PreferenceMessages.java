package com.ibm.debug.internal.pdt.zSeries.preferences;

import org.eclipse.osgi.util.NLS;

// NOTE: Change PreferenceMessages.properties to add new messages here

public class PreferenceMessages extends NLS {
	/**
	 * Must match the properties file's package and name.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.internal.pdt.zSeries.preferences.PreferenceMessages"; //$NON-NLS-1$

	/**
	 * NLS fills each field from the key of the same name.
	 */
	public static String WorkbenchzSeriesPreferencePage_terminate;
	public static String WorkbenchzSeriesPreferencePage_terminateAbend;
	public static String WorkbenchzSeriesPreferencePage_terminateButtonGroup;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, PreferenceMessages.class);
	}

	private PreferenceMessages() {
		// Do not instantiate
	}
}
