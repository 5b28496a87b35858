/*
 * Holds localized messages that NLS fills at class load from the CADPmessages bundle, matching
 * each public static field by name.
 */
package com.ibm.debug.clip.internal.cadp;

import org.eclipse.osgi.util.NLS;

public class CADPMessages extends NLS {
	static {
		NLS.initializeMessages("com.ibm.debug.clip.internal.cadp.CADPmessages", CADPMessages.class);
	}

	
	public static String Error_Invalid_CADP_URL1;
	public static String Error_Invalid_CADP_URL2;
	public static String Accepting_Cert;
	public static String Not_Accepting_Cert;

}
