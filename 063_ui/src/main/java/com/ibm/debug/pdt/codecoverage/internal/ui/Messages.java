/*
 * Fills the CRRDG message fields from the Messages properties bundle beside this class through
 * NLS, the same way Labels does. The static block runs on first use of the class.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	static {
		// Initialize resource bundles
		String bundleName = "com.ibm.debug.pdt.codecoverage.internal.ui.Messages"; //$NON-NLS-1$
		// The bundle name is a local variable here, so other code cannot reach it.
		NLS.initializeMessages(bundleName, Messages.class);
	}

	public static String CRRDG7600;
	
	public static String CRRDG7601;
	
	public static String CRRDG7602;
	
	public static String CRRDG7603;
	
	public static String CRRDG7604;
	
	public static String CRRDG7605;
	
	public static String CRRDG7606;
	
	public static String CRRDG7607;
	
	public static String CRRDG7608;
	
	public static String CRRDG7609;
	
	public static String CRRDG7610;
	
	public static String CRRDG7611;
	
	public static String CRRDG7612;
	
	public static String CRRDG7613;
	
	public static String CRRDG7614;
	
	public static String CRRDG7615;
	
	public static String CRRDG7616;
	
	public static String CRRDG7617;
	
}
