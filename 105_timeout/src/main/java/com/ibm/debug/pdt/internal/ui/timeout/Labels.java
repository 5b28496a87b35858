/*
 * Exposes localized UI strings as static fields, which NLS fills from a resource bundle when the
 * class loads.
 */
package com.ibm.debug.pdt.internal.ui.timeout;

import org.eclipse.osgi.util.NLS;

/**
 * Utility class to access NLS strings in this bundle.
 */
public class Labels extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.internal.ui.timeout.labels"; //$NON-NLS-1$
	
	/**
	 * No instances; the strings are only reached as static fields.
	 */
	private Labels() {};
	/**
	 * NLS assigns each field from the bundle key with the same name, so renaming a field requires
	 * renaming its key.
	 */
	public static String SessionTimeoutPreferencePage_Enable_session;
	public static String SessionTimeoutPreferencePage_Terminate_after;
	public static String SessionTimeoutPreferencePage_Debug_session;
	public static String SessionTimeoutThread_progress_text;
	public static String SessionTimeoutThread_timedout_message_title;
	public static String SessionTimeoutThread_timedout_message;
	public static String TimeOutDialog_button_text;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Labels.class);
	}
}
