package com.ibm.debug.wsa.launch.attach.internal;

import com.ibm.debug.wsa.launch.attach.WSAAttachPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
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
 * Static helpers for debug logging, the plugin image registry and workbench lookups.
 */
public class WSAUtils
{
  /*********************************************************************
   * LOGGING / EVENTS
   *********************************************************************/
  
  /**
   * Log exception to our log file (used for debugging)
   */
	
  public static void logError(Exception e)
  {
    // Only writes when the plugin's logging flag is set. Exceptions are recorded at INFO severity,
    // not ERROR.
    if (WSAAttachPlugin.logging)
    {
      String msg = e.getMessage();
      // A null exception message is replaced with empty text so the status always has a message
      // string.
      if (msg == null)
    	  msg = "";
      Status sts = new Status(IStatus.INFO, WSAAttachPlugin.getPluginID(), 0, msg, e);
      WSAAttachPlugin.logFile.log(sts);
      e.printStackTrace();
      System.out.println();
    }
  }

  /**
   * Log message to our log file (used for debugging)
   * 
   * @param text message
   */
  public static void logText(String text)
  {
    if (WSAAttachPlugin.logging)
    {
      text = "WSA Debug - " + text;
      Status sts = new Status(IStatus.INFO, WSAAttachPlugin.getPluginID(), 0, text, null);
      WSAAttachPlugin.logFile.log(sts);
      System.out.println(text);
    }
  }


  /**
   * Log event to the error log file (used for debugging)
   * 
   * @param text message
   * @param originator event originator
   */
  public static void logEvent(String text, Object originator)
  {
    // This is gated by the events flag, not the logging flag, so events can be traced with logging
    // off.
    if (WSAAttachPlugin.events)
    {
      // With a null originator, string concatenation gives "EVENT(null)-> text".
      text = "EVENT(" + WSAUtils.getBaseName(originator) + ")-> " + text;
      Status sts = new Status(IStatus.INFO, WSAAttachPlugin.getPluginID(), 0, text, null);
      WSAAttachPlugin.logFile.log(sts);
      System.out.println(text);
    }
  }

  
  /**
   * Returns unqualified base class name for an object
   * Example: com.foo.xyz.MyClass getBaseName -> MyClass
   * 
   * @param obj object for which to get base name
   * @return base name (text after last '.')
   */
  public static String getBaseName(Object obj)
  {
    if (obj == null)
      return null;
    
    String qualifiedClassName = obj.getClass().getName();
    // lastIndexOf gives -1 when there is no dot, so +1 yields 0 and the whole name is returned.
    // "com.foo.MyClass" gives "MyClass", and a nested "a.Outer$Inner" gives "Outer$Inner".
    return qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".") + 1);
  }
  
  
  /*********************************************************************
   * IMAGES
   *********************************************************************/

  private static ImageRegistry imageRegistry;
  private static HashMap imageDescriptors;

  /**
   * Returns ImageRegistry for this plugin
   * A lazy initialization pattern is used for creating the ImageRegistry
   * lazily the first time an image is requested from the ImageRegistry
   * 
   * @return ImageRegistry instance
   */
  public static ImageRegistry getImageRegistry()
  {
    // This creates only the registry, not the descriptor map, so a later getImageDescriptor call
    // still declares the images, keeping this registry.
    if (imageRegistry == null)
      imageRegistry = new ImageRegistry();
    return imageRegistry;
  }

  
  /**
   * Initializes the ImageRegistry with image descriptors
   */
  public static ImageRegistry initializeImageRegistry()
  {
    // Each call replaces both the registry and the descriptor map. Anything added to the previous
    // registry is no longer reachable through this class.
    imageRegistry = new ImageRegistry();
    imageDescriptors = new HashMap(30);
    declareImages();
    return imageRegistry;
  }


  /**
   * Returns the ImageDescriptor registered for the given key,
   * initializing the image registry first if necessary.
   */
  public static ImageDescriptor getImageDescriptor(String key)
  {
    // This checks only the descriptor map. A registry created earlier by getImageRegistry is
    // kept and reused.
    if (imageDescriptors == null)
    {
      getImageRegistry();
      imageDescriptors = new HashMap(30);
      declareImages();
    }
    return (ImageDescriptor)imageDescriptors.get(key);
  }


  // get image and lazy load the image
  public static Image getImage(String key)
  {
    // This checks only the registry, so a registry from getImageRegistry skips declareImages.
    if (imageRegistry == null)
      initializeImageRegistry();
    return getImageRegistry().get(key);
  }


  /**
   * Declares all Images that are to be used within this Plugin
   */
  private static void declareImages()
  {
  }


  /*********************************************************************
   * WORKBENCH METHODS
   *********************************************************************/

  // get active workbench window
  public static IWorkbenchWindow getActiveWorkbenchWindow()
  {
    // The active window can be null, for example when there is no active window.
    return getWorkbench().getActiveWorkbenchWindow();
  }

  /**
   * Returns all workbench windows opened in this workbench.
   * 
   * @return an array containing all open workbench windows in this workbench,
   *         or an empty array if there are none.
   */
  final public static IWorkbenchWindow[] getWorkbenchWindows()
  {
    // The result is never null; it is an empty array when there is no workbench or no windows.
    IWorkbenchWindow[] windows = null;
    IWorkbench workbench = PlatformUI.getWorkbench();
    if (workbench != null)
      windows = workbench.getWorkbenchWindows();
    if (windows == null)
      windows = new IWorkbenchWindow[0];
    return windows;
  }

  /**
   * Returns the first part with the given id
   * 
   * @param partId part identifier
   * @return first instance of part if available or NULL if none.
   */
  final public static IWorkbenchPart getPart(String partId)
  {
    // Only the active page of the active window is searched. The result is null when there is no
    // window, no page or no matching view.
    IWorkbenchPart part = null;
    IWorkbenchWindow window = getActiveWorkbenchWindow();
    if (window != null)
    {
      IWorkbenchPage page = window.getActivePage();
      if (page != null)
        part = page.findView(partId);
    }
    return part;
  }


  /**
   * Returns all instance of part with the given id in all workbench
   * windows
   * 
   * @param partId part identifier
   * @param visibleOnly flag indicating if only visible parts should be returned
   * @return list of part instances
   */
  final public static IWorkbenchPart[] getParts(String partId, boolean visibleOnly)
  {
    // Results from all windows are concatenated in window order.
    List parts = new ArrayList(5);
    IWorkbenchWindow[] windows = getWorkbenchWindows();
    for (int windowIndex = 0; windowIndex < windows.length; windowIndex++)
    {
      IWorkbenchPart[] tmpParts = getParts(windows[windowIndex], partId, visibleOnly);
      for (int partIndex = 0; partIndex < tmpParts.length; partIndex++)
        parts.add(tmpParts[partIndex]);
    }
    return (IWorkbenchPart[])parts.toArray(new IWorkbenchPart[parts.size()]);
  }

  
  /**
   * Returns all instance of part with the given id
   * Searches for part in all available pages/perspectives
   * 
   * @param window workbench window to search for parts in
   * @param partId part identifier
   * @param visibleOnly flag indicating if only visible parts should be returned
   * @return list of part instances
   */
  final public static IWorkbenchPart[] getParts(IWorkbenchWindow window, String partId, boolean visibleOnly)
  {
    List parts = new ArrayList(5);
    // window must not be null.
    IWorkbenchPage[] pages = window.getPages();
    if (pages != null)
    {
      for (int pageIndex = 0; pageIndex < pages.length; pageIndex++)
      {
        IWorkbenchPart part = pages[pageIndex].findView(partId);
        if (part != null)
        {
          // With visibleOnly false, every page's matching view is added, including ones that are
          // hidden.
          if (!visibleOnly || pages[pageIndex].isPartVisible(part))
            parts.add(part);
        }
      }
    }
    return (IWorkbenchPart[])parts.toArray(new IWorkbenchPart[parts.size()]);
  }

  /**
   * Get the active page of the active workbench window
   * 
   * @return active page
   */
  public static IWorkbenchPage getActivePage()
  {
    // This needs an active window; otherwise it throws NullPointerException.
    return getActiveWorkbenchWindow().getActivePage();
  }


  // get the shell of the active workbench window.
  public static Shell getActiveWorkbenchShell()
  {
    // This needs an active window; otherwise it throws NullPointerException.
    return getActiveWorkbenchWindow().getShell();
  }


  // get the workbench.
  public static IWorkbench getWorkbench()
  {
    return PlatformUI.getWorkbench();
  }

  /**
   * Get the display from the workbench
   * If that fails get the default
   * 
   * @return Display
   */
  public static Display getDisplay()
  {
    Display display = null;
    IWorkbench workbench = getWorkbench();
    if (workbench != null)
      display = workbench.getDisplay();
    // Display.getDefault is used when the workbench gives no display.
    if (display == null)
      display = Display.getDefault();
    return display;
  }

  /*
   * Throws a core exception with an error status object.
   * 
   * @param message the status message @throws CoreException
   */
  public static void abort(String message) throws CoreException
  {
    // This always throws and never returns normally.
    StatusInfo status = new StatusInfo();
    status.setError(message);
    throw new CoreException(status);
  }
	
}
