/*
 * Error message strings that NLS fills from the bundle named after this class; the fields below
 * the static block still load.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.preferences;

import org.eclipse.osgi.util.NLS;

public class LaunchzPICLMessages extends NLS
{

	public static String CRRDG7825;

	public static String CRRDG7826;

	static 
	{
		NLS.initializeMessages(LaunchzPICLMessages.class.getName(),
				LaunchzPICLMessages.class);
	}

	public static String CRRDG7827;

	public static String CRRDG7828;

}
