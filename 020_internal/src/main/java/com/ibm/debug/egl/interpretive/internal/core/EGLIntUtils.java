/*
 * Static helpers for the interpretive EGL debugger: resource strings, a lazily built icon
 * registry, error and trace logging, workspace project lookup, an EGL file-name test and a
 * UI-thread error dialog. The image state is shared. The registry, the descriptor map and a
 * volatile flag are read by getImage and getImageDescriptor, which call initializeImageRegistry
 * first if the flag is still false. That method fills both maps once, under a mutex, from
 * declareImages. Logging methods do nothing unless the plugin's logging or events flag is set, and
 * otherwise write to both the plugin log file and standard output.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.interpretive.EGLInterpretiveDebugPlugin;
import com.ibm.debug.egl.interpretive.internal.dialogs.ErrorMessageDialog;
import com.ibm.debug.internal.common.CommonUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

public class EGLIntUtils {

	private static ImageRegistry imageRegistry; 
	private static HashMap imageDescriptors; 
	/**
	 * Read without the lock by isImageRegistryInitialized; once it is true, the registry and the
	 * descriptor map are already populated.
	 */
	private static volatile boolean imageRegistryInitialized = false; 
	private static Object initializeMutex = new Object();

	private static final String OBJECT = "obj16/"; //$NON-NLS-1$

	/**
	 * List of EGL source file suffixes.
	 */
	public final static char[] SUFFIX_egl = ".egl".toCharArray(); //$NON-NLS-1$

	public final static char[] SUFFIX_EGL = ".EGL".toCharArray(); //$NON-NLS-1$

	/**
	 * Stays null if the bundle has no icons/full/ entry, in which case every declared image falls
	 * back to the missing-image descriptor.
	 */
	private static URL ICON_BASE_URL = null;

	static {
		ICON_BASE_URL = EGLInterpretiveDebugPlugin.getPluginBundle().getEntry("icons/full/");
	}

	/**
	 * Returns the string from the interpretive debugger's resource bundle, or '!key!' if the
	 * bundle or the key is not available.
	 */
	public static String getResourceString(String key) {
		try {
			// Both a missing bundle and a missing key throw MissingResourceException, so for an
			// absent key "foo" the result is "!foo!".
			return ResourceBundle.getBundle("com.ibm.debug.egl.interpretive.internal.core.EGLIntResources").getString(key); //$NON-NLS-1$
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String getModelIdentifier() {
		return "com.ibm.debug.egl.interpretive"; //$NON-NLS-1$
	}

	/**
	 * Returns image registry, creating an empty one if none exists yet.
	 */
	public static ImageRegistry getImageRegistry() {
		// Called before initialization, this makes an empty registry with no declared images;
		// getImage avoids that by initializing first.
		if (imageRegistry == null)
			imageRegistry = new ImageRegistry(Display.getDefault()); 
		return imageRegistry;
	}

	/**
	 * Initialize image registry.
	 */
	public static ImageRegistry initializeImageRegistry() {
		synchronized(initializeMutex) {
			// Checked again under the lock so that two threads arriving together declare the
			// images only once.
			if(!imageRegistryInitialized) {
				imageRegistry = new ImageRegistry(Display.getDefault()); 
				imageDescriptors = new HashMap(30); 
				declareImages();
				// Set only after declareImages so a thread that sees true through the unlocked
				// check finds both maps filled.
				imageRegistryInitialized = true;
			}
		}
		return imageRegistry;
	}

	/**
	 * Declare image in registry.
	 */
	private static final void declareRegistryImage(String key, String path) {

		// Kept when the URL cannot be formed, so every key passed in is always registered with
		// some descriptor.
		ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();

		try {
			desc = ImageDescriptor.createFromURL(makeIconFileURL(path));
		} catch (MalformedURLException me) {
		}

		// The same descriptor goes into both maps so getImage and getImageDescriptor agree for a
		// key.
		imageRegistry.put(key, desc);
		imageDescriptors.put(key, desc);
	}

	/**
	 * Helper method to create an icon URL from a path relative to the icon base folder.
	 */
	private static URL makeIconFileURL(String iconPath) throws MalformedURLException {
		if (ICON_BASE_URL == null)
			throw new MalformedURLException();

		return new URL(ICON_BASE_URL, iconPath);
	}

	/**
	 * Returns image descriptor for given ID.
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		if(!isImageRegistryInitialized())
			initializeImageRegistry();
		// An undeclared key yields null.
		return (ImageDescriptor) imageDescriptors.get(key);
	}

	/**
	 * Returns image for given ID.
	 */
	public static Image getImage(String key) {
		if(!isImageRegistryInitialized())
			initializeImageRegistry();
		return getImageRegistry().get(key);
	}

	/**
	 * Declare all images
	 */
	private static void declareImages() {
		declareRegistryImage("EGL_ICON_VARIABLE", OBJECT + "variable_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("EGL_ICON_VARIABLE_CHANGED", OBJECT + "variablechanged_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("EGL_ICON_VARIABLE_DISABLED", OBJECT + "variabledisabled_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("EGL_ICON_LAUNCH_MAIN_TAB", OBJECT + "main_tab_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return EGLInterpretiveDebugPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow();
	}	

	public static void abort( String message )  throws CoreException {
		// Severity and code are both ERROR and the plugin id is the model identifier; this method
		// never returns normally.
		IStatus status = new Status( IStatus.ERROR, getModelIdentifier(), IStatus.ERROR, message, null);
		throw new CoreException( status );
	}
	
	public static void logError(Exception e) {
		if (EGLInterpretiveDebugPlugin.logging) {
			String msg = e.getMessage();
			// An exception without a message is logged with empty text.
			if (msg == null)
				msg = ""; //$NON-NLS-1$
			Status sts = new Status(IStatus.INFO, EGLInterpretiveDebugPlugin.getPluginID(), 0, msg, e);
			EGLInterpretiveDebugPlugin.logFile.log(sts);
			e.printStackTrace();
			System.out.println();	
		}
	}

	public static void logText(String text) {
		if (EGLInterpretiveDebugPlugin.logging) {
			Status sts = new Status(IStatus.INFO, EGLInterpretiveDebugPlugin.getPluginID(), 0, text, null);
			EGLInterpretiveDebugPlugin.logFile.log(sts);
			System.out.println(text);
		}
	}

	public static void logEvent(String text, Object originator) {
		if (EGLInterpretiveDebugPlugin.events) {
			// For an originator of class a.b.Foo and text "x" this gives "EVENT(Foo)-> x".
			String s = "EVENT(" + EGLIntUtils.getBaseName(originator) + ")-> " + text; //$NON-NLS-1$ //$NON-NLS-2$
			Status sts = new Status(IStatus.INFO, EGLInterpretiveDebugPlugin.getPluginID(), 0, s, null);
			EGLInterpretiveDebugPlugin.logFile.log(sts);
			System.out.println(s);
		}
	}

	public static String getBaseName(Object obj) {
		if (obj == null) {
			return null;
		}
		String qualifiedClassName = obj.getClass().getName();
		// With no dot, lastIndexOf gives -1, so the whole name is kept; "java.lang.String" gives
		// "String", and a nested class keeps its "Outer$Inner" form.
		return qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".")+1); //$NON-NLS-1$
	}

	public static IProject getProjectResource(String projectName) {
		IProject[] projects = EGLIntUtils.getWorkspaceRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			// Exact, case-sensitive match; the first hit is returned, and null if no project has
			// the name.
			if (projects[i].getName().equals(projectName))
				return projects[i];			
		}
		return null;
	}

	protected static IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/**
	 * Returns true if the given file name is an EGL file name. This is
	 * considered true if the filename ends with ".egl" case insensitive
	 * 
	 * @param filename
	 * @return boolean <code>true</code> if file name is considered an EGL file
	 *         name
	 */
	public final static boolean isEGLFileName(String filename) {

		// A null name counts as length 0 and so returns false.
		int fileNameLength = filename == null ? 0 : filename.length();

		int javaSuffixLength = SUFFIX_EGL.length;
		if (fileNameLength < javaSuffixLength) {
			return false;
		}

		int offset = fileNameLength - javaSuffixLength;
		for (int i = 0; i < javaSuffixLength; i++) {
			char c = filename.charAt(offset + i);
			// Each position accepts either case, so ".eGl" passes; for "a.Egl" the offset is 1 and
			// ".Egl" is compared char by char.
			if (c != SUFFIX_egl[i] && c != SUFFIX_EGL[i]) {
				return false;
			}
		}
		return true;
	}

	public static boolean isImageRegistryInitialized() {
		return imageRegistryInitialized;
	}
	
	public static void displayErrorDialog(final String msg) {
		// syncExec runs the dialog on the UI thread and makes the caller wait until run returns,
		// so listener and handler threads can call this.
		CommonUtils.getDisplay().syncExec(new Runnable() {
			public void run() {
				Shell shell = CommonUtils.getShell();
				ErrorMessageDialog dialog = new ErrorMessageDialog(shell, msg);
				dialog.open();
			}
		});
	}
}
