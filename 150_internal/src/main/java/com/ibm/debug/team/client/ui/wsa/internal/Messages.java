/*
 * Exposes localized message strings as static fields, filled from a properties bundle.
 */
package com.ibm.debug.team.client.ui.wsa.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.debug.team.client.ui.wsa.internal.messages"; //$NON-NLS-1$
	
	private Messages() {
		// don't allow instantiation
	}
	
	static {
		// NLS fills each public static String field from the bundle entry whose key matches the
		// field name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	public static String ConfigureRepositoryAction_configure;
	public static String PreLaunchDelegate_0;
	public static String PreLaunchDelegate_1;
	public static String PreLaunchDelegate_2;

}
