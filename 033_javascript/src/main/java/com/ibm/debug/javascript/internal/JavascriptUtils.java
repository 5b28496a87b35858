package com.ibm.debug.javascript.internal;

import com.ibm.debug.javascript.JavascriptDebugPlugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class JavascriptUtils {

	private static ImageRegistry _imageRegistry;
	private static HashMap _imageDescriptors;
	
	private static URL ICON_BASE_URL= null;
	/**
	 * The trailing slash is needed so file names append under this folder when resolved against
	 * the base URL.
	 */
	private final static String OBJECT= "obj16/";   //$NON-NLS-1$
	
	
	public static void logException(Exception e) {
		if (JavascriptDebugPlugin.logging) {
			String message= e.getMessage();
			// A null exception message is logged as an empty string.
			if (message == null) {
				message= "";
			}
			IStatus status= new Status(Status.INFO, JavascriptDebugPlugin.getPluginId(), 0, message, e);
			JavascriptDebugPlugin.logFile.log(status);
			e.printStackTrace();
			System.out.println();
		}
	}
	
	
	public static void logText(String text) {
		if (JavascriptDebugPlugin.logging) {
			IStatus status= new Status(Status.INFO, JavascriptDebugPlugin.getPluginId(), 0, text, null);
			JavascriptDebugPlugin.logFile.log(status);
			System.out.println(text);		
		}
	}
	
	
	public static void logEvent(String text, Object source) {
		if (JavascriptDebugPlugin.events) {
			String message= "EVENT(" + getBaseName(source) + ")-> " +  text;
			IStatus status= new Status(Status.INFO, JavascriptDebugPlugin.getPluginId(), 0, message, null);
			JavascriptDebugPlugin.logFile.log(status);
			System.out.println(message);		
		}			
	}
	

	public static String getBaseName(Object source) {
		if (source == null) {
			return null;
		}
		String fullName= source.getClass().getName();
		// For a class in the default package lastIndexOf gives -1, so substring(0) returns the
		// whole name; "a.b.Foo" gives "Foo".
		int last= fullName.lastIndexOf(".");
		return fullName.substring(last + 1);
	}
	
	public static String getModelIdentifier() {
		return "com.ibm.debug.javascript"; //$NON-NLS-1$
	}
	
	/**
	 * Returns the image registry for this plug-in, creating and
	 * initializing one if none exists yet.
	 */
	public static ImageRegistry getImageRegistry() {
		if (_imageRegistry == null) {
			initializeImageRegistry();
		}
		return _imageRegistry;
	}

	/**
	 * Initializes the image registry by declaring all of the required 
	 * graphics. This involves creating a map of image descriptors in
	 * the image registry. This map is normally not used by
	 * clients. Images are created on demand when getImage
	 * is called on this class.
	 */	
	public static ImageRegistry initializeImageRegistry() {
	
		// Calling this again replaces both the registry and the descriptor map, dropping every
		// image made before.
		_imageRegistry = new ImageRegistry(Display.getDefault());
		// Create the map of image descriptors.
		_imageDescriptors = new HashMap(30);
		declareImages();
		return _imageRegistry;
	}

	/**
	 * 
	 * Helper method to simplify the declaration of images in the
	 * initialization method. 
	 */
	private static final void declareRegistryImage(String symbolicName, String path) {
		
		// Starts as the missing-image descriptor, so a key whose URL cannot be built is still
		// registered and never maps to null.
		ImageDescriptor desc= ImageDescriptor.getMissingImageDescriptor();
		try {
			//make a URL for the desired image
			URL url= makeIconFileURL(path);
			desc= ImageDescriptor.createFromURL(url);
		} catch (MalformedURLException me) { };
		_imageRegistry.put(symbolicName, desc);

		//Record the ImageDescriptor corresponding 
		//to the image in the registry.
		_imageDescriptors.put(symbolicName, desc);
	}

	/**
	 * Make a URL for which path is relative to the plug-in's icon directory.
	 */
	private static java.net.URL makeIconFileURL(String path) throws MalformedURLException {
		// The base URL is looked up once and cached; getEntry yields null when the bundle has no
		// icons/full/ folder.
		if (ICON_BASE_URL == null) {
			ICON_BASE_URL= JavascriptDebugPlugin.getPluginBundle().getEntry("icons/full/");  //$NON-NLS-1$
		}
		// Throwing here sends declareRegistryImage to its missing-image fallback instead of
		// building a URL on a null base.
		if (ICON_BASE_URL == null) {
			throw new MalformedURLException();
		}
		// The base ends in "/", so "obj16/variable_obj.gif" resolves to
		// icons/full/obj16/variable_obj.gif.
		return new URL(ICON_BASE_URL, path);
	}

	/**
	 * Returns the image descriptor identified by the given key.
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		if (_imageDescriptors == null) {
			initializeImageRegistry();
		}
		return (ImageDescriptor) _imageDescriptors.get(key);
	}
	
	/**
	 * Returns the image identified by the given key.
	 */
	public static Image getImage(String key) {
		// Only a null registry triggers declaration; a registry first made by getImageRegistry
		// is already initialized with the declared images.
		if (_imageRegistry == null) {
			initializeImageRegistry();
		}
		return getImageRegistry().get(key);
	}

	/**
	 * Set up all of the images to be used by the JavaScript Debug UI.
	 */
	private static void declareImages() {
	
		//JavaScript variables
		declareRegistryImage("JAVASCRIPT_ICON_VARIABLE", OBJECT + "variable_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("JAVASCRIPT_ICON_VARIABLE_CHANGED", OBJECT + "variablechanged_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("JAVASCRIPT_ICON_VARIABLE_DISABLED", OBJECT + "variabledisabled_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Returns the message for a dotted key such as "javascript_thread.label.running": the
	 * JavascriptMessages field of the same name with the dots as underscores. An unknown key is
	 * returned as it is.
	 */
	public static String getResourceString(String key) {
		try {
			Object value = JavascriptMessages.class.getField(key.replace('.', '_')).get(null);
			if (value != null)
				return (String)value;
		} catch (Exception e) {
			logException(e);
		}
		return key;
	}

	public static String getFormattedString(String key, String arg) {
		return getFormattedString(key, new String[] { arg });
	}

	public static String getFormattedString(String key, String[] args) {
		return JavascriptMessages.bind(getResourceString(key), args);
	}

	public static void displayError(String titleMsgCode, String msgCode) {
		Shell shell= JavascriptDebugPlugin.getActiveWorkbenchShell();
		MessageDialog.openError(shell, getResourceString(titleMsgCode), getResourceString(msgCode));				
	}			
}
