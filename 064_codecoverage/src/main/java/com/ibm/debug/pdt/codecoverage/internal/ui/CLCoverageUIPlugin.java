package com.ibm.debug.pdt.codecoverage.internal.ui;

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

public class CLCoverageUIPlugin extends AbstractUIPlugin
{

	// The plugin ID
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.ui"; //$NON-NLS-1$
	
	/**
	 * Both fields are set only in start, and only when the platform runs in debug mode. Otherwise
	 * they keep these defaults.
	 */
	public static boolean logging = false;
	public static ILog logFile = null;
	
	//The shared instance.
	private static CLCoverageUIPlugin fgPlugin;
	
	//Images added to image registry
	private static ImageRegistry fgRegistry;
	
	//Scoped preference store for the plugin
	private IPreferenceStore fPreferenceStore;
	
	/**
	 * Create a new plugin instance
	 */
	public CLCoverageUIPlugin()
	{
		super();
	}

	/**
	 * Get a singleton instance of the plugin
	 * 
	 * @return plugin instance
	 */
	public static CLCoverageUIPlugin getInstance()
	{
		return fgPlugin;
	}
	
	/**
	 * Return the image at the specified path  
	 *  
	 * @param path the path to the image
	 * @return the image or null if there is not such image
	 */
	public static Image getImage(String path)
	{

    	// Locking on getInstance() requires the plugin to be started, since it is null before
    	// start and after stop. The registry is created lazily and needs the workbench display.
    	synchronized (getInstance())
    	{
    		if (fgRegistry == null)
    		{
    			fgRegistry = new ImageRegistry(PlatformUI.getWorkbench().getDisplay());
            }
    	}
    	
       	Image image = fgRegistry.get(path);
    	if (image == null)
    	{
    		// On a miss, the plugin's descriptor for the path is registered and the image is built
    		// from it.
    		ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    		fgRegistry.put(path, descriptor);
    		image = fgRegistry.get(path);
    	}
    	
    	return image;
	}
	
	/**
	 * Get image descriptor associated with a path
	 * 
	 * @param path String - path to the image
	 * @return ImageDescriptor 
	 * 
	 * @see getImage(String path) 
	 */
	public static ImageDescriptor getImageDescriptor(String path)
	{
		ImageDescriptor descriptor = null;
    
    	synchronized (getInstance())
    	{
    		if (fgRegistry == null)
    		{
    			fgRegistry = new ImageRegistry(PlatformUI.getWorkbench().getDisplay());
            }
    	}
    	
    	// Uses the same lazy registration as getImage but returns only the descriptor, without
    	// creating an image.
    	descriptor = fgRegistry.getDescriptor(path);
    	if (descriptor == null)
    	{
    		descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    		fgRegistry.put(path, descriptor);
    	}
    	
    	return descriptor;
	}
	
	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);		
		// Set after super.start so that getInstance() works for the rest of start-up.
		fgPlugin = this;
		
		if (isDebugging())
		{
			logFile = getLog();
				
			String test = Platform.getDebugOption(CLCoverageUIPlugin.PLUGIN_ID + "/logging"); //$NON-NLS-1$
			
			// A missing option leaves logging false, and any value other than "true" sets it
			// false.
			if (test != null)
				logging = test.equals("true"); //$NON-NLS-1$
		}
	}	
	
	@Override
	public void stop(BundleContext context) throws Exception
	{
		// Cleared before super.stop, so getInstance() returns null while shutdown proceeds.
		fgPlugin = null;	
		super.stop(context);
	}
	
	/**
	 * Returns the plugin preference store for the CC tooling plugin.
	 * 
	 * @return IPreferenceStore
	 */
	@Override
	public IPreferenceStore getPreferenceStore() 
	{
		if (fPreferenceStore == null)
		{
			// Created on first call and stored in instance scope under this bundle's symbolic
			// name. Uses getInstance(), so the plugin must be started.
			fPreferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE,
					getInstance().getBundle().getSymbolicName());		
		}
		
		return fPreferenceStore;
	}	
}
