// Stand-in for the J2EE tools' J2EEUIPlugin (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.j2ee.ui.plugin;

/**
 * Gives access to the J2EE tools' preferences.
 */
public class J2EEUIPlugin {

	private static final J2EEUIPlugin fgDefault = new J2EEUIPlugin();

	private final J2EEUIPreferences fPreferences = new J2EEUIPreferences();

	public static J2EEUIPlugin getDefault() {
		return fgDefault;
	}

	public J2EEUIPreferences getJ2EEUIPreferences() {
		return fPreferences;
	}
}
