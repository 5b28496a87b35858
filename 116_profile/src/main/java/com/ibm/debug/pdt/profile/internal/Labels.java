package com.ibm.debug.pdt.profile.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Labels for debug profile jobs and dialog titles.
 */
public class Labels extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.profile.internal.labels"; //$NON-NLS-1$

	public static String DAEMON_PORT_MSG_TITLE;
	public static String DEBUG_PROFILE_MESSAGE;
	public static String JOB_NOTIFY_RSE;
	public static String JOB_UPDATE_STATUS;
	public static String JOB_WAIT_RSE;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Labels.class);
	}

	private Labels() {
	}
}
