package com.ibm.debug.pdt.codecoverage.ui;

import com.ibm.debug.pdt.codecoverage.internal.ui.editor.CLCoverageAnnotationSynchronizer;
import com.ibm.rational.llc.common.report.CoverageReport;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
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
 * The main plugin class to be used in the desktop.
 */
public class CLCoverageUIPlugin extends AbstractUIPlugin {

	/**
	 * The shared instance.
	 */
	private static CLCoverageUIPlugin fgPlugin;
	
	/**
	 * Shared image registry, created on first use.
	 */
	private static ImageRegistry fgRegistry;

	/**
	 * The plug-in identifier of the Codecoverage UI
	 */
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.ui"; //$NON-NLS-1$
	
	/**
	 * Whether the logging debug option is enabled
	 */
	public static boolean logging = false;
	/**
	 * Stays null unless the plugin runs in debug mode.
	 */
	public static ILog logFile = null;
	
	/**
	 * Handles preference storage
	 */
	private IPreferenceStore fPreferenceStore;
	
	/**
	 * The current coverage report that is being viewed.
	 */
	private static CoverageReport fCurrentReport = null;

	/**
	 * Gets the shared instance.
	 */
	public static CLCoverageUIPlugin getInstance() {
		return fgPlugin;
	}

	/**
	 * Returns the image with the given key in this plugin's image registry. 
	 * @param key The image path within this plugin
	 * @return The image
	 */
	public static Image getImage(String key) {
		// Created lazily on the workbench display. The registry owns its images and disposes them
		// with the display, so callers must not dispose them.
		if(null == fgRegistry) {
			fgRegistry = new ImageRegistry(PlatformUI.getWorkbench().getDisplay());
		}
		Image image = fgRegistry.get(key);
		if(null == image) {
			ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, key);
			// The registry builds the image from the descriptor on the following get.
			fgRegistry.put(key, descriptor);
			image = fgRegistry.get(key);
		}
		return image;
	}
	
	/**
	 * Returns the image descriptor with the given path in this plugin's image registry.
	 * @param path The image path within this plugin
	 * @return The image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		
		if(null == fgRegistry) {
			fgRegistry = new ImageRegistry(PlatformUI.getWorkbench().getDisplay());
		}
		ImageDescriptor imageDescriptor = fgRegistry.getDescriptor(path);
		if(imageDescriptor == null) {
			imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
			fgRegistry.put(path, imageDescriptor);
		}
		return imageDescriptor;
	}

	
	/**
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getInstance returns null until super.start has completed.
		fgPlugin = this;
		// debugging?
		if (this.isDebugging() == true) {
			logFile = this.getLog();
			String flag = Platform.getDebugOption("com.ibm.debug.pdt.codecoverage.ui/logging");
			if (flag != null) {			
				logging = flag.equals("true") ? true : false;
			}
		}
		
		// install a listener that will be called back when elements of a report are changed
		CLCoverageAnnotationSynchronizer.getInstance().connect();
	}

	/**
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getInstance returns null during shutdown.
		fgPlugin = null;
		super.stop(context);
		
		// uninstall a listener that will be called back when elements of a report are changed
		CLCoverageAnnotationSynchronizer.getInstance().disconnect();
	}

	public CoverageReport getCurrentReport()
	{
		return fCurrentReport;
	}
	
	public void setCurrentReport(CoverageReport currentReport)
	{
		fCurrentReport = currentReport;
	}
	
	public IPreferenceStore getPreferenceStore()
	{
		// Created on first use from the shared instance's bundle name, so start must already have
		// run.
		if(fPreferenceStore == null)
		{
			// instance scope
			fPreferenceStore = new ScopedPreferenceStore(new InstanceScope(), getInstance().getBundle().getSymbolicName()); 
		}
		
		return fPreferenceStore;
	}	
}
