/*
 * Loads the plugin's debug-view icons from GIF files under the bundle's icons/full/ folder into a
 * JFace image registry and a parallel descriptor map, both static and shared. Lookups call
 * initializeImageRegistry when their store is still null. It builds fresh containers and runs
 * declareImages, which puts each entry into both stores with one descriptor resolved through
 * makeIconFileURL.
 */
package com.ibm.debug.team.client.ui.internal;

import com.ibm.debug.team.client.ui.Activator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class ImageUtils {
    
	private static ImageRegistry imageRegistry;   
	private static HashMap<String, ImageDescriptor> imageDescriptors;
	

	//
	// image path
	//                                            
	
    private static final String CVIEW = "cview16/"; //$NON-NLS-1$
    private static final String EVIEW = "eview16/"; //$NON-NLS-1$
    private static final String CLCL = "clcl16/"; //$NON-NLS-1$
    private static final String DLCL = "dlcl16/"; //$NON-NLS-1$
    private static final String ELCL = "elcl16/";  //$NON-NLS-1$
    private static final String OBJECT = "obj16/";  //$NON-NLS-1$
	private static final String WIZBAN = "wizban/";  //$NON-NLS-1$
	
	private static URL ICON_BASE_URL = null;	
	static {
		// Bundle.getEntry returns null when the folder is absent, and makeIconFileURL then turns
		// every icon into the missing-image descriptor instead of failing here.
		ICON_BASE_URL = Activator.getDefault().getBundle().getEntry("icons/full/"); //$NON-NLS-1$
	}
    

    public static ImageDescriptor getImageDescriptor(String key){
    	if(imageDescriptors == null)
    		initializeImageRegistry();
    	return imageDescriptors.get(key);   	
    }
    
	public static Image getImage(String key){
		if (imageRegistry == null) {         		
            // The no-argument ImageRegistry constructor needs a Display on the calling thread, so
            // initialization is pushed onto the workbench UI thread, and syncExec blocks until it
            // finishes.
            PlatformUI.getWorkbench().getDisplay().syncExec(
                    new Runnable() {
                        public void run() {
                    		ImageUtils.initializeImageRegistry();  
                        }});
        }
		return getImageRegistry().get(key);
	}
    

    public static ImageRegistry initializeImageRegistry(){

    	imageRegistry = new ImageRegistry();
    	imageDescriptors = new HashMap<String, ImageDescriptor>(30);
        // add images to the image registry
        declareImages();
        return imageRegistry;
    }
    
    
	private static void declareImages(){
		
		// declare debug nodes images
		declareRegistryImage("IMG_TEAM_ARTIFIACTS_DEBUG", OBJECT + "debugdomain_obj.gif");
		declareRegistryImage("IMG_TEAM_ARTIFIACTS_DEBUG_SESSIONS", OBJECT + "debugsession_obj.gif");
		declareRegistryImage("IMG_TEAM_ARTIFIACTS_QUERY", OBJECT + "debugquery_obj.gif");
		
	}

	private final static void declareRegistryImage(String key, String path) {
		ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();
		try {
			desc = ImageDescriptor.createFromURL(makeIconFileURL(path));
		} catch (MalformedURLException me) {
		}
		// A bad path still registers the key, using the missing-image descriptor.
		imageRegistry.put(key, desc);
		imageDescriptors.put(key, desc);
	}
	
	private static URL makeIconFileURL(String iconPath) throws MalformedURLException {
		if (ICON_BASE_URL == null)
			throw new MalformedURLException();
		// With the base ending in icons/full/, obj16/debugdomain_obj.gif resolves to
		// icons/full/obj16/debugdomain_obj.gif; the trailing slash keeps full from being replaced.
		return new URL(ICON_BASE_URL, iconPath);
	}
    
    
	public static ImageRegistry getImageRegistry() {
		if (imageRegistry == null){
			imageRegistry = new ImageRegistry();
		}
		return imageRegistry;
	}
}
