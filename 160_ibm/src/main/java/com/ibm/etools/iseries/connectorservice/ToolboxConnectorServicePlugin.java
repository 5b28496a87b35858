package com.ibm.etools.iseries.connectorservice;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jsch.core.IJSchService;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * The plug-in of the IBM i connector service: the connection to the system through the toolbox,
 * its sign-on, Kerberos and SSL settings. Its preferences are kept under its id.
 * <p>
 * The plug-in's classes are loaded with the program's other classes, so getDefault()
 * makes the instance on first use when no bundle has started it.
 */
public class ToolboxConnectorServicePlugin extends SystemBasePlugin {

	public static final String PLUGIN_ID = "com.ibm.etools.iseries.connectorservice"; //$NON-NLS-1$

	private static ToolboxConnectorServicePlugin plugin;

	private IPreferenceStore preferenceStore;

	public ToolboxConnectorServicePlugin() {
		plugin = this;
	}

	public static synchronized ToolboxConnectorServicePlugin getDefault() {
		if (plugin == null) new ToolboxConnectorServicePlugin();
		return plugin;
	}

	/**
	 * The plug-in has no images of its own.
	 */
	@Override
	protected void initializeImageRegistry() {
	}

	@Override
	public synchronized IPreferenceStore getPreferenceStore() {
		if (getBundle() != null) return super.getPreferenceStore();
		// Without a running platform (plain Java) the preferences are kept in memory.
		if (preferenceStore == null) preferenceStore = Platform.isRunning() ? new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID) : new PreferenceStore();
		return preferenceStore;
	}

	/**
	 * @return the SSH service of the workbench (registered by org.eclipse.jsch.core), or null when
	 *         the plug-in runs without a bundle or the service is not registered
	 */
	public IJSchService getJSchService() {
		Bundle bundle = getBundle();
		BundleContext context = bundle != null ? bundle.getBundleContext() : null;
		if (context == null) return null;
		ServiceReference<IJSchService> reference = context.getServiceReference(IJSchService.class);
		return reference != null ? context.getService(reference) : null;
	}
}
