/*
 * Fills the progress-task label and the activation job name used by IMS transaction activation
 * from the labels bundle when the class loads.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.labels"; //$NON-NLS-1$

	public static String LAUNCH_PROCESSING_TRANS;
	public static String ACTIVATING_JOB;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Labels.class);
	}

	private Labels() {
	}
}
