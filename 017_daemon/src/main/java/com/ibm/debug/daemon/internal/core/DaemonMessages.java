package com.ibm.debug.daemon.internal.core;

import org.eclipse.osgi.util.NLS;

/**
 * Loads the daemon's numbered message strings through NLS: the static initializer fills each
 * public static String field from the properties bundle named BUNDLE_NAME, matching keys to field
 * names exactly, so each CRRDG field needs a key spelled the same way.
 */
public class DaemonMessages extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.debug.daemon.internal.core.DaemonMessages"; //$NON-NLS-1$
	
	static {	
		// Runs once on first use of the class, so every field is set before any caller can read
		// it.
		NLS.initializeMessages(BUNDLE_NAME,	DaemonMessages.class);
	}
	
	/**
	 * Fields run from 1100 to 1143 with no gaps; each name is also its key in the bundle.
	 */
	public static String CRRDG1100;

	public static String CRRDG1101;
	
	public static String CRRDG1102; 

	public static String CRRDG1103;

	public static String CRRDG1104;

	public static String CRRDG1105;

	public static String CRRDG1106;

	public static String CRRDG1107;

	public static String CRRDG1108;

	public static String CRRDG1109;

	public static String CRRDG1110;

	public static String CRRDG1111;

	public static String CRRDG1112;

	public static String CRRDG1113;

	public static String CRRDG1114;

	public static String CRRDG1115;

	public static String CRRDG1116;
	
	public static String CRRDG1117;
	
	public static String CRRDG1118;

	public static String CRRDG1119;

	public static String CRRDG1120;

	public static String CRRDG1121;

	public static String CRRDG1122;

	public static String CRRDG1123;

	public static String CRRDG1124;

	public static String CRRDG1125;

	public static String CRRDG1126;

	public static String CRRDG1127;

	public static String CRRDG1128;

	public static String CRRDG1129;

	public static String CRRDG1130;

	public static String CRRDG1131;

	public static String CRRDG1132;

	public static String CRRDG1133;

	public static String CRRDG1134;

	public static String CRRDG1135;
	
	public static String CRRDG1136;
	
	public static String CRRDG1137;

	public static String CRRDG1138;

	public static String CRRDG1139;

	public static String CRRDG1140;

	public static String CRRDG1141;

	public static String CRRDG1142;

	public static String CRRDG1143;
}
