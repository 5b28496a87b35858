/*
 * Loads the IMS isolation message texts into public static fields when the class is first used;
 * NLS.initializeMessages matches each field name to a key in the messages bundle.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.messages"; //$NON-NLS-1$

	public static String CRRDG8100;
	public static String CRRDG8101;
	public static String CRRDG8102;
	public static String CRRDG8103;
	public static String CRRDG8104;
	public static String CRRDG8105;
	public static String CRRDG8106;
	public static String CRRDG8107;
	public static String CRRDG8108;
	public static String CRRDG8109;
	public static String CRRDG8110;
	public static String CRRDG8111;
	public static String CRRDG8112;
	public static String CRRDG8113;
	public static String CRRDG8114;
	public static String CRRDG8115;
	public static String CRRDG8116;
	public static String CRRDG8117;
	public static String CRRDG8118;
	public static String CRRDG8119;
	public static String CRRDG8120;
	/**
	 * IMSIsolationAPIProvider returns CRRDG8218 for a missing IMS ID and CRRDG8219 for a missing
	 * transaction, and throws CRRDG8223 when a region reports TERMINATED after registration or
	 * start.
	 */
	public static String CRRDG8218;
	public static String CRRDG8219;
	public static String CRRDG8223;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
