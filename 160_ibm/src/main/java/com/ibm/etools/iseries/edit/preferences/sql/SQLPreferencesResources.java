/*
 * Holds the SQL preference labels, tooltips and combo choices as static strings that NLS fills
 * when the class loads.
 */
package com.ibm.etools.iseries.edit.preferences.sql;

import org.eclipse.osgi.util.NLS;

/**
 * Translatable strings of the SQL preference field editors.
 */
public class SQLPreferencesResources extends NLS {
	/**
	 * Names the properties bundle; each public static String field gets the value of the key that
	 * has its own name.
	 */
	private static String BUNDLE_NAME = "com.ibm.etools.iseries.edit.preferences.sql.SQLPreferencesResources"; //$NON-NLS-1$

	public static String PREF_AUTO_UPPERCASE_MODE;
	public static String PREF_AUTO_UPPERCASE_MODE_TOOLTIP;
	public static String PREF_AUTO_UPPERCASE_KEYWORDS;
	public static String PREF_AUTO_UPPERCASE_KEYWORDS_TOOLTIP;
	public static String PREF_AUTO_UPPERCASE_INDENTIFIERS;
	public static String PREF_AUTO_UPPERCASE_INDENTIFIERS_TOOLTIP;
	public static String PREF_COMBO_ALL_UPPER;
	public static String PREF_COMBO_ALL_LOWER;
	public static String PREF_COMBO_CUSTOM;
	public static String PREF_COMBO_UPPER;
	public static String PREF_COMBO_LOWER;
	public static String PREF_COMBO_INITIAL;
	public static String PREF_COMBO_IGNORE;
	public static String PREF_PREVIEW;

	static {
		// Runs once, when the class loads and before any field is read; a field whose key the
		// bundle lacks gets a missing-message text instead.
		NLS.initializeMessages(BUNDLE_NAME, SQLPreferencesResources.class);
	}
}
