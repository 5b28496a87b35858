package com.ibm.debug.idebug.platform;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

/**
 * The main plugin class used to provide utilities and resources that may be shared
 * between the plugins providing the Debugging Platform.
 */
public class PlatformPlugin extends AbstractUIPlugin 
{
	private static PlatformPlugin			plugin							= null;
	
	private static Hashtable				launchImageDescriptors			= null;
	private static PreferenceStore			preferenceStore					= null;
	private static Image					images[]						= null;
	
	/**
	 * Constructs the PlatformPlugin and instance variables.
	 */
	public PlatformPlugin()
	{
		// Store the platform plugin for later retrievals
		plugin = this;
		
		// The cache is created here, so it stays null until the framework constructs the plugin,
		// and the lookups check for that.
		launchImageDescriptors = new Hashtable();
	}
	
	/**
	 * Provides access to the default PlatformPlugin
	 * @return The default PlatformPlugin
	 */
	public static PlatformPlugin getDefault()
	{
		// This is null until the framework has constructed the plugin.
		return plugin;
	}

    /**
     * Convert a plugin ID and path to a URL.
     * @param pluginID The plugin ID to use to find the file
     * @param pathOfFileInPlugin the path, relative to the plugin root, of the file in the plugin
     */
    public static URL find(String pluginID, String pathOfFileInPlugin)
    {
        URL fileURL = null;
		
        if (pluginID!=null && pathOfFileInPlugin!=null) 
        {
			try
            {
				/* Get the plugin that we want to find the file in */
				Bundle bundle = Platform.getBundle(pluginID);
				
				// Try to find the file
				fileURL = Platform.find(bundle, new Path(pathOfFileInPlugin), null);
				
				if (fileURL!=null)
				{
				    // Platform.resolve turns the bundle-relative URL into one that can be opened
				    // directly. An IOException here yields null like any other failed lookup.
				    fileURL = Platform.resolve(fileURL);
				}
			}
            catch (IOException e)
            {
			    fileURL = null;
			}
		}
		
		// Return the URL (which is null if anything is wrong)
        return fileURL;
    }

    /**
     * Gets the ImageDescriptor of a given image file
     * @param imageLocation The imageLocation to get the image descriptor from
     * @return The image descriptor, or null if none is found
     */
    public static ImageDescriptor getImageDescriptor(URL imageLocation)
    {
        if (imageLocation==null) return null;
        
        // Look in the Image Registry first
        ImageRegistry imageRegistry = PlatformPlugin.getDefault().getImageRegistry();
        String imageLocationString = imageLocation.toString();
        ImageDescriptor descriptor = imageRegistry.getDescriptor(imageLocationString);
        
        // Did we find it?
        if (descriptor==null)
        {
            // Not in registry.  Try and get the descriptor direct
            descriptor = ImageDescriptor.createFromURL(imageLocation);
            
            // Successful? Store in registry
            if (descriptor!=null)
            {
                // The key is the URL string, shared with the launch-type lookups, so one icon file
                // gets one descriptor.
                imageRegistry.put(imageLocationString, descriptor);
            }
        }
        
        // Return the descriptor, if found
        return descriptor;
    }
    
    /**
     * Gets the ImageDescriptor of a given image file
     * @param pluginID The plugin ID of the file to retrieve the descriptor from
     * @param pathOfFileInPlugin The path of the file within the plugin
     * @return The image descriptor, or null if none is found
     */
    public static ImageDescriptor getImageDescriptor(String pluginID, String pathOfFileInPlugin)
    {
        return getImageDescriptor(find(pluginID, pathOfFileInPlugin)); 
    }
    
    /**
     * Finds the image descriptor given by the contributing plugins for the specified 
     * launch configuration type defined by the org.eclipse.debug.ui.launchConfigurationTypeImages extension 
     * point.	The image is cached in the PlatformPlugin.
     * 
     * @param launchConfigurationType
     * 		The launch configuration type to find the image descriptor
     * @return
     * 		The image descriptor found or null if the descriptor is not found
     * @see org.eclipse.debug.ui.launchConfigurationTypeImages
     */
    public static ImageDescriptor getImageDescriptor(ILaunchConfigurationType launchConfigurationType)
    {	
    	// Is there a type to test for?
        if (launchConfigurationType == null) return null;
        
        // Is the type ID good?
        String launchConfigIdentifier = launchConfigurationType.getIdentifier();
        if (launchConfigIdentifier == null) return null;
        
		URL imageLocation = null;
        ImageDescriptor retval = null;
        
		// Try to get the launchConfigurationType image from the cached descriptors
        if (launchImageDescriptors != null)
        {
			// A hit returns the registry's descriptor without scanning the extension registry
			// again. Only found URLs are cached, so a type with no usable icon is scanned again on
			// every call.
			Object cached = launchImageDescriptors.get(launchConfigIdentifier);
			if (cached != null && cached instanceof URL)
			{
				// Yes, so get the cached descriptor and return
				imageLocation = (URL)cached;
	            retval = PlatformPlugin.getDefault().getImageRegistry().getDescriptor(imageLocation.toString());;
				return retval;
			}
        }

		// Get the extension registry
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		 
		// Get the list of config element for the point
		IConfigurationElement[] elements = registry.
			getConfigurationElementsFor("org.eclipse.debug.ui.launchConfigurationTypeImages"); 
		if (elements == null) return null;
		
		// Search for the launch config type in the registry
		for (int i=0; i<elements.length; i++)
		{		
			if (elements[i] != null)
			{
				String elementID = elements[i].getAttribute("configTypeID"); //$NON-NLS-1$
				String elementType = elements[i].getAttribute("type"); //$NON-NLS-1$
				// A contribution may name the type in either the configTypeID or the type
				// attribute, and both are accepted.
				if (launchConfigIdentifier.equals(elementID) || launchConfigIdentifier.equals(elementType))
				{
					// This is it -- get the plugin ID
					IExtension extension = elements[i].getDeclaringExtension();
					String pluginID = extension.getNamespace();
					// The first matching element decides. If it lacks an icon, later elements for
					// the same type are not consulted.
					String pathOfFileInPlugin = elements[i].getAttribute("icon"); //$NON-NLS-1$
					
					// Did we find the path?
					if (pluginID!=null && pathOfFileInPlugin!=null)
					{
						// At this point, we know what plugin and path the icon is located at
						imageLocation = find(pluginID, pathOfFileInPlugin);
						
						// Cache it!!
						if (imageLocation!=null && launchImageDescriptors!=null)
						{
							// The map holds the icon URL, not the descriptor. The descriptor goes
							// into the image registry under the URL's string, and getImage relies
							// on finding both.
							launchImageDescriptors.put(launchConfigIdentifier, imageLocation);
						}

						// Get the image descriptor on return
						retval = PlatformPlugin.getImageDescriptor(imageLocation);
						return retval;
					}
					
					// The first matching element has no usable icon
					return null;
				}
			}
		}	
		
        return retval;
    }
    
    /**
     * Finds the image descriptor given by the contributing plugins for the specified 
     * launch configuration defined by the org.eclipse.debug.ui.launchConfigurationTypeImages extension 
     * point.	The image is cached in the PlatformPlugin.
     * 
     * @param launchConfig
     * 		The launch configuration to find the image descriptor
     * @return
     * 		The image descriptor found or null if the descriptor is not found
     * @see org.eclipse.debug.ui.launchConfigurationTypeImages
     */
    public static ImageDescriptor getImageDescriptor(ILaunchConfiguration launchConfig)
    {   
        if (launchConfig == null) return null;

        ILaunchConfigurationType launchConfigType = null;
        try 
        {
            launchConfigType = launchConfig.getType();
        }
        catch (CoreException e)
        {
            return null;
        }
        
        return getImageDescriptor(launchConfigType);
    }

    /**
     * Finds the image given by the contributing plugins for the specified launch configuration.
     * The descriptors and images are cached as needed.
     * @param launchConfig The launch configuration to find the image
     * @return the image found or null if the image is not found
     */
    public static Image getImage(ILaunchConfiguration launchConfig)
    {
        if (launchConfig == null) return null;

        // Get the launch configuration type
        ILaunchConfigurationType launchConfigType = null;
        try 
        {
            launchConfigType = launchConfig.getType();
        }
        catch (CoreException e)
        {
            return null;
        }
        
        if (launchConfigType == null) return null;
        
        // Get the launch configuration identifier
        String launchConfigIdentifier = launchConfigType.getIdentifier();
        if (launchConfigIdentifier == null) return null;

        // Make sure the descriptor is in the cache
        ImageDescriptor descriptor = getImageDescriptor(launchConfigType);
        // A non-null descriptor means getImageDescriptor has cached this type's URL, which is then
        // the key into the image registry.
        if (descriptor != null)
        {
	        // Find the image location that represents the launch config, if any
			Object image = launchImageDescriptors.get(launchConfigIdentifier);
			if (image != null && image instanceof URL)
			{
				// The registry creates the image from the stored descriptor on first request and
				// owns it, so callers must not dispose it.
				URL imageLocation = (URL)image;
				
				// Get the image that we had stored
				return getDefault().getImageRegistry().get(imageLocation.toString());
			}
			return null;
        }
        return null;
    }
 
    /**
     * Returns a preference store that can save the user configuration.
     */
    public static PreferenceStore getUserConfigurationPreferenceStore()
    {
    	// Check to see if we've already made a preference store
    	if (preferenceStore != null) return preferenceStore;
    	
    	// Attempt to load our settings from a user configuration file
    	IPath configurationLocation = getUserConfigurationLocation();
    	// The store is created once and kept in a static field, and later calls return that same
    	// store.
    	if (configurationLocation != null)
    	{
    		// The store is bound to this file path, so a later save writes there even if the load
    		// below fails.
    		preferenceStore = new PreferenceStore(configurationLocation.toOSString());
    		try 
    		{
				preferenceStore.load();
			}
			catch (IOException e) 
			{
				// Failed to load; keep going with the defaults
			}
    	}
    	else
    	{
    		// Create a non-persistent preference store
    		preferenceStore = new PreferenceStore();
    	}
    	
    	// Set the defaults
    	setUserConfigurationPreferenceStoreDefaults();
    	
    	return preferenceStore;
    }
    
    /**
     * Sets the defaults for our user configuration.	It should only
     * be called by getUserConfigurationPreferenceStore() on initialization.
     */
    protected static void setUserConfigurationPreferenceStoreDefaults()
    {
        // Defaults apply only to keys the loaded file lacks and never replace loaded values.
        // preferenceStore must already be assigned when this runs.
        preferenceStore.setDefault("recent.profile.location", ""); //$NON-NLS-1$ //$NON-NLS-2$
    	preferenceStore.setDefault("recent.profile.location.list.size", 5); //$NON-NLS-1$
    	preferenceStore.setDefault("suppress.profile.selection.dialog", false); //$NON-NLS-1$
    	preferenceStore.setDefault("recent.profile.locations", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    protected static IPath getUserConfigurationLocation()
    {
    	IProduct product = Platform.getProduct();
    	// The product's ID becomes a directory name. With no product there is no file location.
    	String productName = product != null ? product.getId() : null;
    	
    	// ~/.idebug/<productName>/configuration/user.properties
    	
    	String userLocation = System.getProperty("user.home");
    	if (userLocation != null)
    	{
    		if (productName != null)
    		{
    			File intermediateCfgDir = new File(userLocation 
    					+ File.separator 
    					+ ".idebug"
    					+ File.separator
    					+ productName
    					+ File.separator
    					+ "configuration");
    			// Missing directories and an empty properties file are created as a side effect.
    			// Any failure, or a file that cannot be written, gives null, and the caller then
    			// uses a non-persistent store.
    			if (!(intermediateCfgDir.exists() || intermediateCfgDir.mkdirs())) return null;
    			
    			File userProperties = new File(intermediateCfgDir, "user.properties");
    			
    			try 
    			{
					if (!(userProperties.exists() || userProperties.createNewFile())) return null;
				}
				catch (IOException e) 
				{
					return null;
				}
    			
    			if (userProperties.canWrite())
    			{
    	    		try 
    	    		{
						IPath path = new Path(userProperties.getCanonicalPath());
						return !path.isEmpty() ? path : null;
					}
					catch (IOException e) 
					{
						return null;
					}
    			}
    		}
    	}
    	
    	return null;
    }
    
    public static String createList(String[] list)
    {
    	// Keeps every non-null entry, since the limit equals the array's length.
    	return createList(list, list.length);
    }
    
    public static String createList(String[] list, int maxReturnedSize)
    {
    	// Join at most maxReturnedSize non-null entries with the path separator
    	String newList = new String();
		if (maxReturnedSize <= 0) return newList;
    	// Null entries are skipped but still use up the count, so createList({"a", null, "b"}, 2)
    	// returns "a".
    	for (int i = 0; i < list.length && maxReturnedSize > 0; i++, maxReturnedSize--)
    	{
    		String location = list[i];
    		if (location == null) continue;
			
			// Append our separator if we need to otherwise
    		// just append the string.
    		newList += (newList.length() != 0 ? File.pathSeparator + location : location);
    	}
    	
    	return newList;
    }
    
    public static String[] parseString(String string)
    {
    	// A string of length n splits into at most n + 1 pieces, so this limit never truncates.
    	return parseString(string, string.length() + 1);
    }
    
    public static String[] parseString(String string, int maxSize)
    {
    	// Split the input on the path separator and keep
    	// at most maxSize entries.
		ArrayList rc = new ArrayList();
		// Splitting an empty string would yield one empty token. This check returns an empty array
		// instead.
		if (string.length() > 0)
		{
	    	// The separator is ';' or ':' depending on the platform, and neither is special in a
	    	// regular expression. split drops trailing empty tokens, so "a::b:" gives {"a", "",
	    	// "b"} where the separator is ':'.
	    	String[] list = string.split(File.pathSeparator);
	    	for (int i = 0; i < list.length && i < maxSize; i++)
	    	{
	    		String token = list[i];
	    		if (token == null) continue;
		        rc.add(token);
	    	}
		}
    	return (String[]) rc.toArray(new String[0]);
    }
    
    static Image[] getProductImages()
    {
    	// The array is built once. An empty result is cached too, so a product without window
    	// images is not examined again.
    	if (images != null) return images;
    	
    	ArrayList imageList = new ArrayList();
    	
    	IProduct product = Platform.getProduct();
    	Bundle bundle = product != null ? product.getDefiningBundle() : null;
    	String pluginId = bundle != null ? bundle.getSymbolicName() : null;
    	
    	if (pluginId != null)
    	{
    		// The product lists its window images as a comma-separated property
    		String property = product.getProperty("windowImages");
    		if (property != null)
    		{
    			String[] locations = property.split(","); //$NON-NLS-1$
    			for (int i = 0; i < locations.length; i++)
    			{
    				String imagePath = locations[i];
    				// Entries are trimmed, so "a.gif, b.gif" works, and blank entries are skipped.
    				if (imagePath == null || (imagePath = imagePath.trim()).length() == 0) continue;
    				// Paths are resolved against the bundle that defines the product.
    				ImageDescriptor descriptor = imageDescriptorFromPlugin(pluginId, imagePath);
    				if (descriptor == null) continue;
    				imageList.add(descriptor.createImage());
    			}
    		}
    	}
    	
    	images = (Image[]) imageList.toArray(new Image[imageList.size()]);
    	return images; 
    }
    
    public static IStatus newStatus(int severity, String message, Exception exception)
    {
        // Every status carries this plugin's ID and code 0.
        return new Status(severity, "com.ibm.debug.idebug.platform", 0, message, exception); //$NON-NLS-1$
    }
    
    public void logError(String message, Exception exception)
    {
        ILog log = getLog();
        log.log(newStatus(IStatus.ERROR, message, exception));
    }
    
    public void logWarning(String message, Exception exception)
    {
        ILog log = getLog();
        log.log(newStatus(IStatus.WARNING, message, exception));
    }

    public void log(String message)
    {
        ILog log = getLog();
        log.log(newStatus(IStatus.INFO, message, null));
    }
}
