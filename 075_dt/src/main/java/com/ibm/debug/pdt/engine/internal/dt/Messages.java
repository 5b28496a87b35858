/*
 * Holds localized strings that NLS fills from the messages bundle when the class loads; each
 * public static field gets the value of the key with its name.
 */
package com.ibm.debug.pdt.engine.internal.dt;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.engine.internal.dt.messages"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String WARNING;
	public static String UNSECUREDDBMWARNING;

	public static String SECURED_ERROR_TITLE;
	public static String SECURED_ERROR_MSG;
}
