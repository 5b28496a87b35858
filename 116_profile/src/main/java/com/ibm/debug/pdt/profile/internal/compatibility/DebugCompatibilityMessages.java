/*
 * Holds the back-level messages as static strings that NLS fills once, when the class first loads,
 * by matching each field name to a key in the named properties bundle. Callers format a message
 * with NLS.bind, as the DTSP writer does with CRRDG8014 when an option token is too long to split
 * into lines.
 */
package com.ibm.debug.pdt.profile.internal.compatibility;

import org.eclipse.osgi.util.NLS;

/**
 * Class which contains the messages for the backlevel API functionality
 * 
 *
 */
public class DebugCompatibilityMessages extends NLS {
	
	/**
	 * Must match the package path and base name of the properties file, or NLS finds no text for
	 * the fields.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.profile.internal.compatibility.debugMessages"; //$NON-NLS-1$

	/**
	 * Each field's name is its key in the bundle, so adding a message means adding both the field
	 * and a matching key.
	 */
	public static String CRRDG8000;
	public static String CRRDG8001;
	public static String CRRDG8002;
	public static String CRRDG8003;
	public static String CRRDG8004;
	public static String CRRDG8005;
	public static String CRRDG8006;
	public static String CRRDG8007;
	public static String CRRDG8008;
	public static String CRRDG8009;
	public static String CRRDG8010;
	public static String CRRDG8011;
	public static String CRRDG8012;
	public static String CRRDG8013;
	public static String CRRDG8014;
	public static String CRRDG8016;
	public static String CRRDG8017;
	public static String CRRDG8018;
	public static String CRRDG8019;
	public static String CRRDG8020;
	public static String CRRDG8021;
	public static String CRRDG8022;
	public static String CRRDG8023;
	public static String CRRDG8024;
	public static String CRRDG8025;
	public static String CRRDG8026;
	public static String CRRDG8027;
	public static String CRRDG8028;
	public static String CRRDG8029;
	public static String CRRDG8030;
	public static String CRRDG8031;
	public static String CRRDG8032;
	public static String CRRDG8033;
	public static String CRRDG8034;
	public static String CRRDG8035;
	public static String CRRDG8036;
	public static String CRRDG8037;
	public static String CRRDG8038;
	public static String CRRDG8039;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, DebugCompatibilityMessages.class);
	}

	/**
	 * Messages are read through the static fields; no instance is needed.
	 */
	protected DebugCompatibilityMessages() {
	}

}
