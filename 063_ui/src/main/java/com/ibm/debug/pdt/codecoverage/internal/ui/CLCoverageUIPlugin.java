package com.ibm.debug.pdt.codecoverage.internal.ui;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * Activator for this UI plug-in; start publishes the instance and the log, stop clears the
 * instance.
 */
public class CLCoverageUIPlugin extends AbstractUIPlugin
{
	/** The plug-in ID. */
	public static final String		PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.ui.view.compiled"; //$NON-NLS-1$

	/** The singleton plug-in instance. */
	static final Object				fPluginLock = new Object();
	/**
	 * Written only in start and stop, under fPluginLock; null before start and after stop.
	 */
	static private CLCoverageUIPlugin	fgPlugin = null;

	/** The preference store scoped to this plug-in. */
	private IPreferenceStore		fPreferenceStore;

	/** The image registry containing image descriptors owned by this plug-in. */
	private static ImageRegistry	fgRegistry;

	/** Use this object to synchronize access to fgRegistry. */
	private static Object			fImageLock = new Object();

	/**
	 * Logging interface
	 */
	static boolean					logging = false;
	
	static ILog						logFile = null;

	/**
	 * Returns the singleton plug-in instance.
	 * 
	 * @return the singleton plug-in instance.
	 */
	public static CLCoverageUIPlugin getInstance()
	{
		return fgPlugin;
	}

	/**
	 * @param key path to the image
	 * @return an image for the passed key
	 */
	public static Image getImage(String key)
	{
		synchronized(fImageLock) {
			if (fgRegistry == null) {
				// Created once on first use and bound to the workbench display, so the workbench
				// must already exist.
				fgRegistry = new ImageRegistry(PlatformUI.getWorkbench().getDisplay());
			}
		}
		Image image = fgRegistry.get(key);
		if (image == null) {
			// add the image from the plug-in
			ImageDescriptor descriptor = imageDescriptorFromPlugin(PLUGIN_ID, key);
			// Each key is loaded once; later calls get the cached Image, which the registry owns.
			fgRegistry.put(key, descriptor);
			image = fgRegistry.get(key);
		}
		return image;
	}

	public static ImageDescriptor getImageDescriptor(String key)
	{
		synchronized(fImageLock) {
			if (fgRegistry == null) {
				fgRegistry = new ImageRegistry(PlatformUI.getWorkbench().getDisplay());
			}
		}
		ImageDescriptor descriptor = fgRegistry.getDescriptor(key);
		if (descriptor == null) {
			// add the image from the plug-in
			descriptor = imageDescriptorFromPlugin(PLUGIN_ID, key);
			fgRegistry.put(key, descriptor);
		}
		return descriptor;
	}

	public void start(BundleContext bundleContext) throws Exception
	{
		super.start(bundleContext);
		String testString;
		synchronized (fPluginLock) {
			fgPlugin = this;
			logFile = this.getLog();
		}
		if (isDebugging()) {
			// Read only in debug mode; logging becomes true only for the exact value "true", and
			// an absent option leaves it as is.
			testString = Platform.getDebugOption(PLUGIN_ID + "/logging"); //$NON-NLS-1$
			synchronized (fPluginLock) {
				if(testString != null)
					logging = testString.equals("true"); //$NON-NLS-1$
			}
		}
	}

	public void stop(BundleContext context) throws Exception
	{
		synchronized (fPluginLock) {
			fgPlugin = null;
		}
		super.stop(context);
	}

	public IPreferenceStore getPreferenceStore()
	{
		if (fPreferenceStore == null) {
			// Created on the first call and then reused; getInstance must be non-null here, so
			// this holds only after start.
			fPreferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, getInstance().getBundle().getSymbolicName());
		}
		return fPreferenceStore;

	}

	public static final void log(Throwable throwable) {
		logFile.log(new Status(Status.ERROR, PLUGIN_ID, throwable.getMessage(), throwable));
	}

}
