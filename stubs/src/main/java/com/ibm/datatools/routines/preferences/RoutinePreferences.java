// Stand-in for the data tools' routine preferences (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The preferences of routine development (such as OUTPUT_LIMIT_LOB_LENGTH), kept in the workspace.
 */
public class RoutinePreferences {

	public static final String PLUGIN_ID = "com.ibm.datatools.routines"; //$NON-NLS-1$

	private static IPreferenceStore store;

	public static synchronized IPreferenceStore getPreferenceStore() {
		if (store == null)
			store = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
		return store;
	}
}
