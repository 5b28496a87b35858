// Stand-in for the EGL tools (outside code, not on any registry): EGLUIPlugin, only the members this program calls.
package com.ibm.etools.egl.internal.ui;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/** The EGL UI plug-in: its preferences and the workspace. */
public class EGLUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.etools.egl.ui"; //$NON-NLS-1$
	private static final EGLUIPlugin INSTANCE = new EGLUIPlugin();
	private IPreferenceStore store;

	public static EGLUIPlugin getDefault() {
		return INSTANCE;
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	public synchronized IPreferenceStore getPreferenceStore() {
		if (store == null)
			store = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
		return store;
	}
}
