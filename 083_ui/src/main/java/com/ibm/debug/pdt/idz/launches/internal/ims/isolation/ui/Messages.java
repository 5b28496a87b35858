/*
 * Holds the numbered, localized message strings for the IMS isolation code, loaded into static
 * fields from the messages bundle when the class is first used.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.messages"; //$NON-NLS-1$

	public static String CRRDG8201;
	public static String CRRDG8202;
	public static String CRRDG8203;
	public static String CRRDG8204;
	public static String CRRDG8205;
	public static String CRRDG8206;
	public static String CRRDG8207;
	public static String CRRDG8208;
	public static String CRRDG8209;
	public static String CRRDG8210;
	public static String CRRDG8211;
	public static String CRRDG8212;
	public static String CRRDG8213;
	public static String CRRDG8214;
	public static String CRRDG8215;
	public static String CRRDG8216;
	public static String CRRDG8217;
	public static String CRRDG8218;
	public static String CRRDG8219;
	public static String CRRDG8220;
	public static String CRRDG8221;
	public static String CRRDG8222;
	/**
	 * Used as the IMSIsolationException text when a transaction's region is found terminated
	 * during activation.
	 */
	public static String CRRDG8223;
	public static String CRRDG8224;
	public static String CRRDG8225;
    public static String CRRDG8226;

	static
	{
		// Binds each field to the bundle key of the same name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{
		// Do not instantiate
	}
}
