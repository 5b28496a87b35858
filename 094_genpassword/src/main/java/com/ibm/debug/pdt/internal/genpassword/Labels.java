/*
 * Holds the display names of the tools, which the NLS base class fills from the labels resource
 * bundle when the class loads.
 */
package com.ibm.debug.pdt.internal.genpassword;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS
{
	public static String RDS;
	public static String CCS;
	public static String CCDAEMON;
	public static String REC;
	
	static 
	{
		NLS.initializeMessages("com.ibm.debug.pdt.internal.genpassword.labels", Labels.class); //$NON-NLS-1$
	}
}
