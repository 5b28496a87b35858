/*
 * Message strings that NLS fills in at class load, each public static field taking the bundle
 * entry of the same name; the DBM connection prompt uses them.
 */
package com.ibm.debug.pdt.engine.internal.dt;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.engine.internal.dt"; //$NON-NLS-1$
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Labels.class);
	}
	
	public static String WARNING;
	public static String UNSECUREDDBMWARNING;
	
	public static String OPTIONYES;
	public static String OPTIONNO;
}
