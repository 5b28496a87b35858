package com.ibm.etools.iseries.perspective.internal.util;

import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;

import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * Utility class to handle images.
 */
public final class ImageUtil
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    private static Image missingImage;

    private static Image getMissingImage()
    {
        if (missingImage == null || missingImage.isDisposed())
            missingImage = ImageDescriptor.getMissingImageDescriptor().createImage();
        return missingImage;
    }
    
    /**
     * Builds an image descriptor relative to the projects plugin install directory.
     * The path is relative to the plugin's "icons/" subdirectory.
     */
    public static ImageDescriptor getImageDescriptor(String imageName)
    {
    	
        // Any failure is logged and replaced by the missing-image descriptor, so callers get no
        // exception from here. This includes a bundle that is not installed, where getBundle
        // returns null, and a malformed URL.
        try 
        {
        	// Icons are resolved against the root entry of the projects bundle, so imageName is
        	// taken relative to its icons folder.
        	URL installURL = Platform.getBundle("com.ibm.etools.iseries.projects").getEntry("/"); //$NON-NLS-1$ //$NON-NLS-2$
        	// For example, imageName "obj16/a.gif" resolves to <bundle root>/icons/obj16/a.gif.
        	URL url  = new URL(installURL,"icons/" + imageName); //$NON-NLS-1$
        	ImageDescriptor desc = ImageDescriptor.createFromURL(url);

            return desc;
            
        } 
        catch (Exception e) 
        {
            ProjectsPlugin.out.logError("could not create Image Descriptor",e);
            return ImageDescriptor.getMissingImageDescriptor();
        }
    }
 
    /**
     * Get an Image Descriptor from the Workbench's shared images by its ID,
     * for example ISharedImages.IMG_TOOL_SAVE_EDIT.
     */
    public static ImageDescriptor getWorkbenchImageDescriptor(String imageNameID)
    {
        try 
        {
	        //get Image Descriptor from the Workbench's shared images using the passed ID
            ImageDescriptor imageDescriptor = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(imageNameID);           
	        // A null result is returned as is; only an exception triggers the missing-image
	        // fallback.
	        return imageDescriptor;
        } 
        catch (Exception e) 
        {
            ProjectsPlugin.out.logError("could not create Image Descriptor",e);
            return ImageDescriptor.getMissingImageDescriptor();
        }
    }
	    
    /** 
     * Get a Navigator Image Descriptor by name
     */
    public static ImageDescriptor getResourceNavigatorImageDescriptor(String relativePath)    
    {
        // Paths are looked up under icons/full/ of the org.eclipse.ui bundle, so relativePath
        // "obj16/a.gif" gives icons/full/obj16/a.gif.
        String iconPath = "icons/full/"; //$NON-NLS-1$
        try
        {
        URL installURL = Platform.getBundle("org.eclipse.ui").getEntry("/");
        URL url  = new URL(installURL,iconPath + relativePath);
        return ImageDescriptor.createFromURL(url);
        } 
        catch (Exception e) 
        {
            ProjectsPlugin.out.logError("could not create Image Descriptor",e);
            return ImageDescriptor.getMissingImageDescriptor();
        }
    }
	
    /**
     * Get an Image Descriptor from the IBM i RSE plugin by its name.
     * Note: never dispose of an ImageDescriptor.
     */
    public static ImageDescriptor getRSEImageDescriptor(String imageNameID)
    {
        try 
        {
	        //get Image Descriptor from the plugin's image registry
            ImageDescriptor imageDescriptor = IBMiRSEPlugin.getDefault().getImageDescriptor(imageNameID);           
	        // A null result from the registry is returned unchanged; only an exception leads to
	        // the fallback below.
	        return imageDescriptor;
        } 
        catch (Exception e) 
        {
            ProjectsPlugin.out.logError("could not create Image Descriptor",e);
            return ImageDescriptor.getMissingImageDescriptor();
        }
    }
    
	/**
	 * Get an Image from the IBM i RSE plugin by its name. 
	 * Note: do NOT dispose of an Image.
	 */
	public static Image getRSEImage(String imageNameID)
	{
		try 
		{
			//get shared image from the plugin's image registry
			return IBMiRSEPlugin.getDefault().getImage(imageNameID);
		} 
		catch (Exception e) 
		{
			ProjectsPlugin.out.logError("could not create Image",e);
			// The fallback is a single shared missing Image, not an image from the plugin's
			// shared registry.
			return getMissingImage();
		}
	}
	
	
    /**
     * Get an Image Descriptor from the RSE UI plugin by its name.
     * Note: never dispose of an ImageDescriptor.
     */
    public static ImageDescriptor getRSImageDescriptor(String imageNameID)
    {
        try 
        {
	        //get Image Descriptor from the plugin's image registry
            ImageDescriptor imageDescriptor = RSEUIPlugin.getDefault().getImageDescriptor(imageNameID);           
	        // Same lookup as getRSEImageDescriptor, but against the RSE UI plugin's registry
	        // instead of the IBM i RSE plugin.
	        return imageDescriptor;
        } 
        catch (Exception e) 
        {
            ProjectsPlugin.out.logError("could not create Image Descriptor",e);
            return ImageDescriptor.getMissingImageDescriptor();
        }
    }
    
	/**
	 * Get an Image from the RSE UI plugin by its name. 
	 * Note: do NOT dispose of an Image.
	 */
	public static Image getRSImage(String imageNameID)
	{
		try 
		{
			//get shared image from the plugin's image registry
			return RSEUIPlugin.getDefault().getImage(imageNameID);
		} 
		catch (Exception e) 
		{
			ProjectsPlugin.out.logError("could not create Image",e);
			// As in getRSEImage, the fallback is the shared missing Image rather than a registry
			// image.
			return getMissingImage();
		}
	}
	
    
}
