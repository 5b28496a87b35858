// Stand-in for the IBM i remote build preferences plug-in (outside code, not on any registry): the plug-in whose
// preference store holds the remote build settings (instance scope, node com.ibm.etools.iseries.remotebuild), build
// artifacts kept 30 days by default.
package com.ibm.etools.iseries.remotebuild.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class RBPlugin {

	public static final String PLUGIN_ID = "com.ibm.etools.iseries.remotebuild"; //$NON-NLS-1$

	private static RBPlugin plugin;

	private IPreferenceStore preferenceStore;

	public static synchronized RBPlugin getDefault() {
		if (plugin == null) plugin = new RBPlugin();
		return plugin;
	}

	public synchronized IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
			preferenceStore.setDefault("artifactAge", 30); //$NON-NLS-1$
		}
		return preferenceStore;
	}
}
