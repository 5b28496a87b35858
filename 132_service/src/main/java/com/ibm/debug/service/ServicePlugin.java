package com.ibm.debug.service;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class for this Service PDT plugin.
 * 
 */
public class ServicePlugin extends AbstractUIPlugin
{	
	//The shared instance.
	private static ServicePlugin plugin;	
	
	/** Plugin ID. */
	private static final String PLUGIN_ID = "com.ibm.debug.service"; //$NON-NLS-1$
	
	
	/**
	 * The constructor.
	 */
	public ServicePlugin() 
	{
		// The framework creates this instance; it becomes the shared singleton.
		plugin = this;
	}
	
	/**
	 * This is a convenience method for obtaining the singleton instance of this class.
	 * @return the plugin singleton.
	 */
	public static ServicePlugin getInstance()
	{
		return plugin;
	}
	
	/**
	 * This is a convenience method for obtaining the bundle for this plugin.
	 * @return the platform Bundle corresponding to this plugin.
	 */
	public static Bundle getPluginBundle()
	{
		// Platform.getBundle returns null when no bundle with this ID is installed.
		return Platform.getBundle(PLUGIN_ID);
	}

	/**
	 * This method is called upon plug-in activation.
	 */
	@Override
	public void start(BundleContext context) throws Exception 
	{
		super.start(context);
	}

	/**
	 * This method is called when the plug-in is stopped.
	 */
	@Override
	public void stop(BundleContext context) throws Exception 
	{
		super.stop(context);
		
		// Cleared after stopping, so getInstance and getDefault return null from then on.
		plugin = null;
	}

	/**
	 * Returns the singleton instance of the Plugin class.
	 * @return the singleton
	 */
	public static ServicePlugin getDefault()
	{
		return plugin;
	}

	/**
	 * @param key - resource key
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String key)
	{
		// The key is a path inside the named plugin's bundle.
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, key);
	}
	
} // ServicePlugin
