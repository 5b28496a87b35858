package com.ibm.etools.iseries.perspective.internal.util;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Generates and caches tree node overlay images.
 */
public class ISeriesOverlayImageRegistry 
{
    public static final String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved.";

    // Flag values for retrieving an overlay icon.
    public static final String OVR_LOCAL_FLAG = "l";                                // local, not remote
    /**
     * Flags are compared with equals. A flag not listed here gets the base image back undecorated.
     */
    public static final String OVR_REMOTE_FLAG = "r";                               // remote, not local
    public static final String OVR_LOCAL_REMOTE_FLAG = "lr";                        // local AND remote
    public static final String OVR_LOCAL_REMOTE_CONFLICT_FLAG = "lrc";              // local AND remote AND different
    public static final String OVR_ERROR_FLAG = "e";
    public static final String OVR_WARNING_FLAG = "w";

    // Internal table of hash tables that contain the overlay images.
    private Hashtable overlayImagesTable = new Hashtable(27);

    /**
     * Overlay descriptors are looked up once per registry instance, when the instance is
     * constructed.
     */
    private ImageDescriptor localImage = ImageUtil.getImageDescriptor(IImageConstants.NAV_LOCAL_OVR);
    private ImageDescriptor remoteImage = ImageUtil.getImageDescriptor(IImageConstants.NAV_REMOTE_OVR);
    private ImageDescriptor localRemoteImage = ImageUtil.getImageDescriptor(IImageConstants.NAV_LOCAL_AND_REMOTE_OVR);
    private ImageDescriptor localRemoteConflictImage = ImageUtil.getImageDescriptor(IImageConstants.NAV_LOCAL_AND_REMOTE_CONFLICT_OVR);

    private ImageDescriptor errorImage = ImageUtil.getImageDescriptor(IImageConstants.NAV_ERROR_OVR);
    private ImageDescriptor warningImage = ImageUtil.getImageDescriptor(IImageConstants.NAV_WARNING_OVR);

    public ISeriesOverlayImageRegistry() 
    {
        super();

        // Must be constructed on the UI thread. Elsewhere Display.getCurrent is null, and
        // hookDisplayDispose would then fail on the null display.
        Display display = Display.getCurrent();
        hookDisplayDispose(display);
    }

    /**
     * Retrieves an overlay image specific to the source file type.
     * @param key The base image that is to be overlayed.
     * @param decoratorFlag The encoded flag indicates the desired decoration.
     * @return The new image overlayed with the flag decoration.
     */
    public Image get(Image key, String decoratorFlag) 
    {
        // First, retrieve the hash table keyed on the base image.
        Hashtable decoratedImagesTable;
        ISeriesOverlayIconDescriptor overlayDesc = null;

        // Two-level cache that maps a base image to a table, which in turn maps a flag to its
        // decorated image.
        Object keyValue = overlayImagesTable.get(key);

        if (keyValue == null) 
        {
            // Not found - Need to make a new decorated image table for this image.
            decoratedImagesTable = new Hashtable(10);
            // The inner table is created even when the flag later turns out to be unknown. In that
            // case it stays empty.
            overlayImagesTable.put(key, decoratedImagesTable);
        } 
        else 
        {
            // Cast the retrieved Object to a Hashtable;
            decoratedImagesTable = (Hashtable) keyValue;
        }

        // See if we've already cached an image for the desired flag.
        Object hashTableKeyValue = decoratedImagesTable.get(decoratorFlag);

        // If it has been cached, then just return it..
        if (hashTableKeyValue != null) 
        {
            // A cached image is shared by every caller that asks for the same base and flag. It is
            // disposed here, not by callers.
            return (Image) hashTableKeyValue; // Just return it.
        }

        // Not found. We must have a new desired decoration.
        // So, create the overlay image and cache it.
        if (decoratorFlag.equals(OVR_LOCAL_FLAG)) 
        {
            // Each decorated image is built at 16x16. The location flags put their single overlay
            // in the first row.
            overlayDesc = new ISeriesOverlayIconDescriptor(key,
                                                           new ImageDescriptor[][] 
                                                           {
                                                                           { localImage }
                                                           },
                                                           new Point(16, 16));

        } 
        else 
        {
            if (decoratorFlag.equals(OVR_REMOTE_FLAG)) 
            {
                overlayDesc = new ISeriesOverlayIconDescriptor(key,
                                                               new ImageDescriptor[][] 
                                                               {
                                                                               { remoteImage }
                                                               },
                                                               new Point(16, 16));

            } 
            else 
            {
                if (decoratorFlag.equals(OVR_LOCAL_REMOTE_FLAG)) 
                {
                        overlayDesc = new ISeriesOverlayIconDescriptor(key,
                                                                       new ImageDescriptor[][] 
                                                                       {
                                                                                       { localRemoteImage }
                                                                       },
                                                                       new Point(16, 16));

                } 
                else 
                {
                        if (decoratorFlag.equals(OVR_LOCAL_REMOTE_CONFLICT_FLAG)) 
                        {
                            overlayDesc = new ISeriesOverlayIconDescriptor(key,
                                                                           new ImageDescriptor[][] 
                                                                           {
                                                                                           { localRemoteConflictImage }
                                                                           },
                                                                           new Point(16, 16));

                        } 
                        else 
                        {
                        	if (decoratorFlag.equals(OVR_ERROR_FLAG)) 
                        	{
                        		// Error and warning leave the first row's slot null and put their
                        		// overlay in the second row, so they sit in a different slot from
                        		// the location overlays.
                        		overlayDesc = new ISeriesOverlayIconDescriptor(key,
                        				                                       new ImageDescriptor[][] 
                        				                                       {
                        				                                    		   new ImageDescriptor[1],
                        				                                    		   { errorImage }
                        				                                       },
                        				                                       new Point(16, 16));

                    	} 
                        else
                        {
                            if (decoratorFlag.equals(OVR_WARNING_FLAG)) 
                            {
                                overlayDesc = new ISeriesOverlayIconDescriptor(key,
                                                                               new ImageDescriptor[][] 
                                                                               {
                                                                            		   new ImageDescriptor[1],
                                                                            		   { warningImage }
                                                                               },
                                                                               new Point(16, 16));

                        	} 
                        }
                     }
                }
            }
        }

        // For an unrecognized flag the base image is returned and nothing is cached, so later
        // calls with that flag go through the same checks again.
        if (overlayDesc == null) 
        {
            return key;
        }

        // The new image belongs to this registry and is disposed in handleDisplayDispose.
        Image newImage = overlayDesc.createImage();
        decoratedImagesTable.put(decoratorFlag, newImage);
        return newImage;
    }

    /**
     * Retrieves an overlay image for a status value.
     * @param key The base image that is to be overlayed. 
     * @param sdkStatusValue The status value: 1 for a warning, 2 for an error.
     * @return The new image overlayed with the flag decoration, or the base image for any other value.
     */
    public Image get(Image key, int sdkStatusValue) 
    {
    	// 1 selects the warning overlay and 2 the error overlay. Any other value, such as 0,
    	// returns the base image without touching the cache.
    	switch (sdkStatusValue)
    	{
    	case 1:
    		return get(key, OVR_WARNING_FLAG);
    	case 2:
    		return get(key, OVR_ERROR_FLAG);
    	default:
    		return key;		
    	}
       
    }

    private void hookDisplayDispose(Display display) 
    {
        // disposeExec runs the runnable when the display is disposed, which frees every image
        // created by this registry.
        display.disposeExec(new Runnable() 
        {
            public void run() 
            {
                handleDisplayDispose();
            }
        });
    }

    private void handleDisplayDispose() 
    {

        // Only the decorated images are disposed. The base images used as keys are not disposed
        // here.
        Enumeration e = overlayImagesTable.elements();
        while (e.hasMoreElements()) 
        {
            final Hashtable decoratedImagesTable = (Hashtable) e.nextElement();
            Enumeration e2 = decoratedImagesTable.elements();
            while (e2.hasMoreElements()) 
            {
                final Image next2 = (Image) e2.nextElement();
                next2.dispose();
            }
        }
        // Once the display is disposed the table is null, so get must not be called after that
        // point.
        overlayImagesTable = null;
    }
}
