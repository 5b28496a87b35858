package com.ibm.debug.spd.plsql.internal.core;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Class has the general utilities needed by SPD - i.e. printing miscellaneous stuff.
 */
public class SPDUtils {
	/**
	 * Filled by initializeImageRegistry; getImageRegistry alone only creates an empty registry.
	 */
	private static ImageRegistry imageRegistry;

	// Collection of images used in this plugin.
	private static HashMap<String, ImageDescriptor> imageDescriptors;

	private static final String OBJECT = "full/obj16/";
	private static boolean registryInitialized = false;
	/**
	 * The array is used only as the lock for initializeImageRegistry.
	 */
	private static Object initializationMutex = new int[1];
	private static URL ICON_BASE_URL = null;
	
  		 
  	
  	static
	{
  		// Resolved once when the class loads; if it is null, every icon gets the missing-image
  		// descriptor. Outside the workbench there is no bundle and no icons.
  		if (StoredProcedureDebugger.getPluginBundle() != null)
  			ICON_BASE_URL =  StoredProcedureDebugger.getPluginBundle().getEntry("icons/");
	}
	
  	public static boolean debug = false;
  	public static boolean debugBP = false;

	private static boolean toPrint = false;
	/**
	 * @param s
	 *            String to print to stdout.
	 */
	public static void println(String s) {
		// Off unless toPrint is set; the two-argument overload prints whenever its own flag is
		// true.
		if (toPrint)
			System.out.println(s);
	}

	
	public static void println(String s, boolean tmp) {
		if (tmp) {
			System.out.println(s);
		}
	}
	
	/**
	 * @param s
	 *            String to log to file.
	 */
	public static void logError(String s, Exception e) {
		// Logged at INFO severity. The exception message is appended straight after s with no
		// separator, and e must be non-null.
		if (StoredProcedureDebugger.logging) {
			Status sts = new Status(IStatus.INFO,
					StoredProcedureDebugger.getPluginID(),
					0, s + e.getMessage(), e);
			StoredProcedureDebugger.logFile.log(sts);
		}
	}

	public static void logError(Exception e) {
		logError("", e);
	}

	public static void logText(String text) {
		if (StoredProcedureDebugger.logging) {
			Status sts = new Status(IStatus.INFO,
					StoredProcedureDebugger.getPluginID(),
					0, text, null);
			StoredProcedureDebugger.logFile.log(sts);
		}
	}

	
	/**
	 * @param text
	 * 		  What the event is
	 * @param originator
	 * 		  What caused the event
	 */


	/**
	 * Simple class name, e.g. "a.b.Foo" gives "Foo". For a class without a package, lastIndexOf
	 * returns -1 and the whole name is kept. Null gives null.
	 */
	public static String getBaseName(Object obj) {
		if (obj == null)
			return null;
		String qualifiedClassName = obj.getClass().getName();
		return qualifiedClassName.substring(qualifiedClassName.lastIndexOf(
				".") + 1);
	}
	
	/**
	 * Gets the imageRegistry.
	 * 
	 * @return The imageRegistry to get (initialize as needed)
	 */
	public static ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();
		}
		return imageRegistry;
	}
	
	/**
	 * initializeImageRegistry - load, not allocate images.
	 * 
	 */
	public static ImageRegistry initializeImageRegistry() {
		// Load once and only once (synchronized)
		synchronized (initializationMutex) {
			// The flag, not the fields, decides whether to load, so an empty registry made earlier
			// by getImageRegistry is replaced here.
			if (!registryInitialized) {
				imageRegistry = new ImageRegistry();
				imageDescriptors = new HashMap<String, ImageDescriptor>(30);

				declareImages();
				registryInitialized = true;
			}
		}

		return imageRegistry;
	}
	
	/**
	 * Declare a registry image.
	 */
	private static final void declareRegistryImage(String key, String path) {
		// Starts as the missing-image descriptor, so a bad URL still registers the key.
		ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();
		try {
			desc = ImageDescriptor.createFromURL(makeIconFileURL(path));
		} catch (MalformedURLException me) {
		}
		imageRegistry.put(key, desc);
		imageDescriptors.put(key, desc);
	}

	/**
	 * Private - Makes the URL for the icon image
	 */
	private static URL makeIconFileURL(String iconPath)
			throws MalformedURLException {
		if (ICON_BASE_URL == null) {
			throw new MalformedURLException();
		}

		// Resolved against the icons/ folder, e.g. "full/obj16/variable_obj.gif" becomes
		// icons/full/obj16/variable_obj.gif.
		return new URL(ICON_BASE_URL, iconPath);
	}
	
	/**
	 * Gets the image descriptor for the given key. Auto initialize, as needed.
	 * 
	 * @return The Image to get
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		if (imageDescriptors == null) {
			initializeImageRegistry();
		}

		return imageDescriptors.get(key);
	}

	/**
	 * Gets the image for the given key. Auto initialize, as needed.
	 * 
	 * @return The Image to get
	 */
	public static Image getImage(String key) {
		if (!registryInitialized) {
			initializeImageRegistry();
		}

		return getImageRegistry().get(key);
	}
	
	/**
	 * Initialize the image table with the plugin defined images.
	 */
	private static void declareImages() {
		declareRegistryImage("SPD_ICON_VARIABLE", OBJECT
				+ "variable_obj.gif"); //$NON-NLS-1$
		declareRegistryImage("SPD_ICON_VARIABLE_CHANGED", OBJECT
				+ "variablechanged_obj.gif");
		declareRegistryImage("SPD_ICON_VARIABLE_DISABLED", OBJECT
				+ "variabledisabled_obj.gif"); 
		
		declareRegistryImage("SPD_ICON_DATABASE_DEVELOPMENT_PROJECT", OBJECT
				    + "databasedevelopment_project.gif"); //$NON-NLS-1$
		
		// No OBJECT prefix, so this one resolves directly under icons/.
		declareRegistryImage("SPD_ICON_STORED_PROCEDURE", "tv_ec_sp.gif");
	}
	
	/**
	 * Display an error dialog 
	 * @param s parent shell of the dialog
	 */
	public static void displayErrorDialog(final Shell s, final String title, final String msg) 
	{
		// Runs on the UI thread via asyncExec, so callers on any thread return before the dialog
		// opens.
		StoredProcedureDebugger.getDefault().getWorkbench().getDisplay().asyncExec(new Runnable() {
		    public void run() 
	    	{
		    	MessageDialog.openError(s, title, msg); 
	    	}
		});
	}
	
	/**
	 * Wrap the client request and drop it on the outbound queue
	 */
	public static void sendClientRequest(String request, ClientSessionManager csm)
	{
		// A null request is dropped without any message.
		if( request != null )
		{
			ClientRequest cr = new ClientRequest(request);
			csm.addOutboundMessage(cr);
		}
	}
	
	public static final Display getDisplay() 
	{
	    IWorkbench workbench = PlatformUI.getWorkbench();
	    if (workbench != null)
	        return workbench.getDisplay();
	    return null;
	}
	
	static protected Shell fShell;

	public static final Shell getShell() 
	{
		// Each call keeps its own result, so a shell from another call is not returned. Off the UI thread,
		// syncExec blocks until the UI thread has read the active shell. The result is null when
		// no shell is active.
		final Shell[] shell = new Shell[1];
		if (Display.getCurrent() == null) 
		{
			final Display display = PlatformUI.getWorkbench().getDisplay();
			display.syncExec(new Runnable() 
			{
				public void run() 
				{
					shell[0] = display.getActiveShell();
				}
			});
		} else {
			shell[0] = Display.getCurrent().getActiveShell();
		}	
		fShell = shell[0];
		return shell[0];
	}
	

	/**
	 * Get the current workspace root.
	 * @return the current workspace root.
	 */
	public static IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/**
	 * Searches the Workspace for projects with the given name.
	 * 
	 * @param projectName
	 *            name of a project
	 * @return <code>IProject</code> with the given name.
	 */
	public static IProject getProject(String projectName) {
		IProject[] allprojects = getWorkspaceRoot().getProjects();
		for (int i = 0; i < allprojects.length; i++) {
			// Exact, case-sensitive name match; null when none matches.
			if (allprojects[i].getName().equals(projectName)) {
				return allprojects[i];
			}
		}
		return null;
	}
	
	  
	  public static final IWorkbenchPart[] getParts(String partId, boolean visibleOnly)
	  {
	    List<IWorkbenchPart> parts = new ArrayList<IWorkbenchPart>(5);
	    IWorkbenchWindow windows[] = getWorkbenchWindows();
	    for (int windowIndex = 0; windowIndex < windows.length; ++windowIndex)
	    {
	      IWorkbenchPart[] tmpParts = getParts(windows[windowIndex], partId, visibleOnly);
	      for (int partIndex = 0; partIndex < tmpParts.length; ++partIndex)
	        parts.add(tmpParts[partIndex]);
	    }
	    return parts.toArray(new IWorkbenchPart[parts.size()]);
	  }
	  
	  public static final IWorkbenchPart[] getParts(IWorkbenchWindow window, String partId, boolean visibleOnly)
	  {
	    List<IWorkbenchPart> parts = new ArrayList<IWorkbenchPart>(5);
	    IWorkbenchPage[] pages = window.getPages();
	    if (pages != null) 
	    {
	      for (int pageIndex = 0; pageIndex < pages.length; ++pageIndex) 
	      {
	        IWorkbenchPart part = pages[pageIndex].findView(partId);
	        // With visibleOnly, views that exist but are hidden are left out.
	        if ((part != null) && (!visibleOnly || pages[pageIndex].isPartVisible(part))) 
	          parts.add(part);
	      }
	    }
	    return parts.toArray(new IWorkbenchPart[parts.size()]);
	  }
	  
	  public static final IWorkbenchWindow[] getWorkbenchWindows()
	  {
	    IWorkbenchWindow[] windows = (IWorkbenchWindow[])null;
	    IWorkbench workbench = PlatformUI.getWorkbench();
	    if (workbench != null)
	      windows = workbench.getWorkbenchWindows();
	    // Never returns null; the array is empty when there is no workbench or no windows.
	    if (windows == null)
	      windows = new IWorkbenchWindow[0];
	    return windows;
	  }
	  
	  public static long timer(String msg)
	  {
		  return 0;
	  }
	  
	
	

}
