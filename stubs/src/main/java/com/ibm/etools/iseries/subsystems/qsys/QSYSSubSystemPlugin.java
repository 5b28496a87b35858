// Stand-in for the IBM i subsystems plug-in (outside code, not on any registry): the plug-in of the IBM i
// subsystems, with its log, preferences and workbench helpers. Made on first use, since no bundle of its own starts it.
package com.ibm.etools.iseries.subsystems.qsys;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class QSYSSubSystemPlugin extends SystemBasePlugin {

	public static final String PLUGIN_ID = "com.ibm.etools.iseries.subsystems.qsys"; //$NON-NLS-1$

	private static QSYSSubSystemPlugin plugin;
	private IPreferenceStore store;

	public QSYSSubSystemPlugin() {
		plugin = this;
	}

	public static synchronized QSYSSubSystemPlugin getDefault() {
		if (plugin == null) new QSYSSubSystemPlugin();
		return plugin;
	}

	@Override
	protected void initializeImageRegistry() {
	}

	@Override
	public synchronized IPreferenceStore getPreferenceStore() {
		if (getBundle() != null) return super.getPreferenceStore();
		// Without a running platform (plain Java) the preferences are kept in memory.
		if (store == null) store = Platform.isRunning() ? new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID) : new PreferenceStore();
		return store;
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	public static IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	public static void logError(String message) {
		logError(message, null);
	}

	public static void logError(String message, Throwable e) {
		getDefault().getLogger().logError(message, e);
	}

	public static void logInfo(String message) {
		getDefault().getLogger().logInfo(message);
	}

	public static void logWarning(String message) {
		getDefault().getLogger().logWarning(message);
	}
}
