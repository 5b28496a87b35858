/*
 * Holds the localized message strings for the results view. At class load, NLS fills each public
 * static field from the properties bundle named by BUNDLE_NAME, matching each key to a field name.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import org.eclipse.osgi.util.NLS;

/**
 * Assign CRRDG code for Code Coverage Results View UI messages
 * 
 */
public class CCResultViewMessages extends NLS {
	/**
	 * Base name of the properties file that holds the messages; it must match the resource's
	 * package and name or no field gets a value.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages"; //$NON-NLS-1$

	/**
	 * Private so that the class is used only through its static fields.
	 */
	private CCResultViewMessages() {
	}

	/**
	 * Each field name must equal a key in the bundle; renaming a field means renaming its key as
	 * well.
	 */
	public static String CRRDG9300;

	public static String CRRDG9301;

	public static String CRRDG9302;

	public static String CRRDG9303;

	public static String CRRDG9304;

	public static String CRRDG9305;

	public static String CRRDG9306;

	public static String CRRDG9307;

	public static String CRRDG9308;

	public static String CRRDG9309;

	public static String CRRDG9310;

	public static String CRRDG9311;

	public static String CRRDG9312;

	public static String CRRDG9313;

	public static String CRRDG9314;

	public static String CRRDG9315;

	public static String CRRDG9316;
	
	public static String CRRDG9317;

	public static String CRRDG9318;

	public static String CRRDG9319;
	
	public static String CRRDG9320;

	public static String CRRDG9321;

	public static String CRRDG9322;

	public static String CRRDG9323;

	public static String CRRDG9324;

	public static String CRRDG9325;

	public static String CRRDG9326;

	public static String CRRDG9327;

	public static String CRRDG9328;

	public static String CRRDG9329;
	
	public static String CRRDG9330;

	public static String CRRDG9331;

	public static String CRRDG9332;

	public static String CRRDG9333;

	public static String CRRDG9334;

	public static String CRRDG9335;
	public static String CRRDG9336;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, CCResultViewMessages.class);
	}
}
