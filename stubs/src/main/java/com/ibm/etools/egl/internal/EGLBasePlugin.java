// Stand-in for the EGL tools (outside code, not on any registry): EGLBasePlugin, only the members this program calls.
package com.ibm.etools.egl.internal;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/** The EGL base plug-in: its preferences. */
public class EGLBasePlugin {
	public static final String PLUGIN_ID = "com.ibm.etools.egl"; //$NON-NLS-1$
	/** Key of the project value that holds the EGL feature mask. */
	public static final String VALUESTOREKEY_EGLFEATURE = "EGLFeatureMask"; //$NON-NLS-1$
	private static final EGLBasePlugin INSTANCE = new EGLBasePlugin();
	private IPreferenceStore store;

	public static EGLBasePlugin getPlugin() {
		return INSTANCE;
	}

	public synchronized IPreferenceStore getPreferenceStore() {
		if (store == null)
			store = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
		return store;
	}
}
