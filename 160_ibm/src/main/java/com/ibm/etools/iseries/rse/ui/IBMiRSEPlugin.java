package com.ibm.etools.iseries.rse.ui;

import java.net.URL;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.osgi.framework.Bundle;

/**
 * The plug-in of the IBM i Remote System Explorer user interface. Its images are
 * icons/NAME.gif files, named by the image ids of IIBMiConstants; its preferences are
 * kept under its id.
 * <p>
 * The plug-in's classes are loaded with the program's other classes, so getDefault()
 * makes the instance on first use when no bundle has started it.
 */
public class IBMiRSEPlugin extends SystemBasePlugin {

	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	public static final String PLUGIN_ID = IIBMiConstants.PLUGIN_ID;

	private static IBMiRSEPlugin plugin;

	private IPreferenceStore preferenceStore;

	public IBMiRSEPlugin() {
		plugin = this;
	}

	public static synchronized IBMiRSEPlugin getDefault() {
		if (plugin == null) new IBMiRSEPlugin();
		return plugin;
	}

	/**
	 * Starts the plug-in, with its preference defaults, and joins the error list to the system events that ask to
	 * show an events file.
	 */
	@Override
	public void start(org.osgi.framework.BundleContext context) throws Exception {
		super.start(context);
		org.eclipse.rse.core.RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(
				com.ibm.etools.iseries.rse.ui.view.errorlist.QSYSErrorListTriggerListener.getListener());
		// The plug-in's preference initializer also gives the IBM i subsystems their defaults (those of the
		// communications daemon), which no initializer of their own gives: reading this plug-in's defaults runs it.
		org.eclipse.core.runtime.preferences.DefaultScope.INSTANCE.getNode(PLUGIN_ID);
	}

	/**
	 * Images are put in the registry when first asked for (getImageDescriptor).
	 */
	@Override
	protected void initializeImageRegistry() {
	}

	/**
	 * @return the descriptor of the image with the id, or the missing image descriptor
	 */
	public ImageDescriptor getImageDescriptor(String id) {
		ImageRegistry registry = getImageRegistry();
		ImageDescriptor result = registry.getDescriptor(id);
		if (result == null) {
			URL url = findIcon(id);
			result = url != null ? ImageDescriptor.createFromURL(url) : ImageDescriptor.getMissingImageDescriptor();
			registry.put(id, result);
		}
		return result;
	}

	/**
	 * @return the image with the id
	 */
	public Image getImage(String id) {
		getImageDescriptor(id);
		return getImageRegistry().get(id);
	}

	private URL findIcon(String id) {
		String name = id.startsWith(IIBMiConstants.ICON_ID_PREFIX) ? id.substring(IIBMiConstants.ICON_ID_PREFIX.length()) : id;
		IPath path = new Path("icons/" + name + ".gif"); //$NON-NLS-1$ //$NON-NLS-2$
		for (String bundleId : new String[] { PLUGIN_ID, "com.ibm.etools.iseries.projects" }) { //$NON-NLS-1$
			Bundle bundle = Platform.isRunning() ? Platform.getBundle(bundleId) : null;
			URL url = bundle != null ? FileLocator.find(bundle, path, null) : null;
			if (url != null) return url;
		}
		return null;
	}

	@Override
	public synchronized IPreferenceStore getPreferenceStore() {
		if (getBundle() != null) return super.getPreferenceStore();
		// Without a running platform (plain Java) the preferences are kept in memory.
		if (preferenceStore == null) preferenceStore = Platform.isRunning() ? new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID) : new PreferenceStore();
		return preferenceStore;
	}

	public static IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/**
	 * The factory of the Remote Systems view adapters of QSYS objects: the adapters registered for them with
	 * the platform.
	 */
	public static org.eclipse.core.runtime.IAdapterFactory getSystemViewQSYSAdapterFactory() {
		return new org.eclipse.core.runtime.IAdapterFactory() {
			public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
				Object adapter = org.eclipse.core.runtime.Platform.getAdapterManager().getAdapter(adaptableObject, adapterType);
				return adapterType.isInstance(adapter) ? adapterType.cast(adapter) : null;
			}

			public Class<?>[] getAdapterList() {
				return new Class<?>[] { org.eclipse.rse.ui.view.ISystemViewElementAdapter.class, org.eclipse.rse.ui.view.ISystemRemoteElementAdapter.class };
			}
		};
	}

	/** Logs an error of the plug-in. */
	public static void logError(String message, Throwable exception) {
		getDefault().getLog().log(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR, PLUGIN_ID, message, exception));
	}

	public static void logError(String message) {
		logError(message, null);
	}
}
