/*
 * Holds the debug profile message texts as static strings that the NLS class fills from a
 * properties bundle when this class is first loaded. Because the static block runs during class
 * initialization, code outside the class never sees the fields unset. Each text is read straight
 * from its field.
 */
package com.ibm.debug.pdt.profile.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Messages shown to the user for debug profiles. Each text begins with its message id, whose last
 * letter gives the severity (E error, W warning, I information).
 */
public class ProfileMessages extends NLS {

	/**
	 * Base name of the bundle: NLS loads messages.properties from this package and picks any
	 * locale variant, such as messages_de.properties, for the current locale.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.profile.internal.messages"; //$NON-NLS-1$

	/**
	 * Each field name must match a bundle key exactly. A field whose key is missing gets a
	 * placeholder text naming the missing message rather than an error, so a mismatch shows only
	 * at run time. Fields must stay public, static and non-final, or NLS cannot assign them.
	 */
	public static String CRRDG9101;
	public static String CRRDG9102;
	public static String CRRDG9103;
	public static String CRRDG9107;
	public static String CRRDG9109;
	public static String CRRDG9110;
	public static String CRRDG9111;
	public static String CRRDG9112;
	public static String CRRDG9113;
	public static String CRRDG9115;
	public static String CRRDG9116;
	public static String CRRDG9119;
	public static String CRRDG9122;
	public static String CRRDG9123;
	public static String CRRDG9130;
	public static String CRRDG9131;
	public static String CRRDG9132;
	public static String CRRDG9133;
	public static String CRRDG9134;
	public static String CRRDG9135;
	public static String CRRDG9136;
	public static String CRRDG9137;
	public static String CRRDG9138;
	public static String CRRDG9139;
	public static String CRRDG9140;
	public static String CRRDG9141;
	public static String CRRDG9142;
	public static String CRRDG9144;
	public static String CRRDG9145;
	public static String CRRDG9148;
	public static String CRRDG9149;
	public static String CRRDG9152;
	public static String CRRDG9154;
	public static String CRRDG9156;
	public static String CRRDG9158;
	public static String CRRDG9160;
	public static String CRRDG9162;
	public static String CRRDG9163;
	public static String CRRDG9164;
	public static String CRRDG9170;
	public static String CRRDG9171;
	public static String CRRDG9172;
	public static String CRRDG9173;
	public static String CRRDG9181;
	public static String CRRDG9182;
	public static String CRRDG9184;
	public static String CRRDG9185;
	public static String CRRDG9186;
	public static String CRRDG9190;
	public static String CRRDG9191;
	public static String CRRDG9192;
	public static String CRRDG9193;
	public static String CRRDG9194;
	public static String CRRDG9195;
	public static String CRRDG9197;
	public static String CRRDG9198;
	/**
	 * A new message needs both a field here and a key of the same name in the bundle. The order of
	 * the fields does not matter.
	 */
	public static String CRRDG9199;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ProfileMessages.class);
	}

	/**
	 * No instances are made; the class only holds static texts.
	 */
	private ProfileMessages() {
	}
}
