// Stand-in for the IBM i services layer (com.ibm.etools.iseries.services.ifs): the plug-in of the
// integrated file system service, here only the keeper of its preferences.
package com.ibm.etools.iseries.services.ifs;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class IFSServicePlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.etools.iseries.services.ifs"; //$NON-NLS-1$

	private static IFSServicePlugin plugin;

	private IPreferenceStore preferenceStore;

	public IFSServicePlugin() {
		plugin = this;
	}

	public static synchronized IFSServicePlugin getDefault() {
		if (plugin == null) new IFSServicePlugin();
		return plugin;
	}

	/**
	 * The preferences are kept under the plug-in id, whether or not a bundle started the plug-in.
	 */
	@Override
	public synchronized IPreferenceStore getPreferenceStore() {
		if (getBundle() != null) return super.getPreferenceStore();
		if (preferenceStore == null) preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
		return preferenceStore;
	}
}
