// Stand-in for the Remote System Explorer's SystemPreferencesManager (outside code, not on any registry): reads the explorer's preferences.
package org.eclipse.rse.ui;

public class SystemPreferencesManager {

	public static final String CASCADE_UDAS_BYPROFILE = "org.eclipse.rse.preferences.cascade.udas.byprofile"; //$NON-NLS-1$

	/** @return true if user actions (and compile commands) are shown in one submenu per profile */
	public static boolean getCascadeUserActions() {
		return RSEUIPlugin.getDefault().getPreferenceStore().getBoolean(CASCADE_UDAS_BYPROFILE);
	}

	public static void setCascadeUserActions(boolean cascade) {
		RSEUIPlugin.getDefault().getPreferenceStore().setValue(CASCADE_UDAS_BYPROFILE, cascade);
	}
}
