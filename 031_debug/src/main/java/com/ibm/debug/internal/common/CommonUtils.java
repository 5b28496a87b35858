package com.ibm.debug.internal.common;

import com.ibm.debug.common.DebugImageDescriptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

//---------------------------------------------------------

/**
 * Common static utilities provide to the ibm common debug plug-in's built in
 * this class.
 */

public class CommonUtils
{

  //-----------------------------------
  // Variables 
  //-----------------------------------

  private static ImageRegistry imageRegistry;

  private static HashMap imageDescriptors;

  private static final String OBJECT = "obj16/";

  private static final String OVERLAY = "ovr16/";
  
  private static URL ICON_BASE_URL = null;
  
  static {
    // The bundle entry is null when the plug-in holds no such folder; every icon then falls back
    // to the missing-image descriptor.
    ICON_BASE_URL = CommonDebugPlugin.getPluginBundle().getEntry("icons/full/");
  }

  //-----------------------------------
  // Logging methods
  //-----------------------------------

  /**
   * Logs an error, but does NOT throw an exception
   */
  public static void logError(Exception e)
  {
    if (CommonDebugPlugin.logging)
    {
      String message = e.getMessage();
      if (message == null)
      {
        message = "";
      }

      // Errors are logged with INFO severity, and a null message is replaced by an empty string so
      // the status always carries text.
      Status sts = new Status(Status.INFO, CommonDebugPlugin.getPluginID(), 0, message, e);
      CommonDebugPlugin.logFile.log(sts);
      e.printStackTrace();
      System.out.println();
    }
  }

  /**
   * Logs an informative message and writes the event to the System.out log
   */
  public static void logText(String text)
  {
    if (CommonDebugPlugin.logging)
    {
      Status sts = new Status(Status.INFO, CommonDebugPlugin.getPluginID(), 0, text, null);
      CommonDebugPlugin.logFile.log(sts);
      System.out.println(text);
    }
  }

  /**
   * Logs an event from the given object to the event logger (only if event
   * logging is enabled)
   */
  public static void logEvent(String text, Object originator)
  {
    if (CommonDebugPlugin.events)
    {
      String s = "EVENT(" + getBaseName(originator) + ")-> " + text; //$NON-NLS-1$ //$NON-NLS-2$
      Status sts = new Status(Status.INFO, CommonDebugPlugin.getPluginID(), 0, s, null);
      CommonDebugPlugin.logFile.log(sts);
      System.out.println(s);
    }
  }

  /**
   * Gets the base name of the given object. The baes name is just the basic
   * java class name (i.e. it excludes the package name).
   */
  public static String getBaseName(Object obj)
  {
    if (obj == null)
      return null;
    String qualifiedClassName = obj.getClass().getName();
    // lastIndexOf gives -1 for a class in the default package, so the whole name is kept;
    // "a.b.Foo" gives "Foo", and a nested class keeps its "Outer$Inner" form.
    return qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".") + 1); //$NON-NLS-1$
  }

  /**
   * Returns the debug model identifier for the IBM Common debugger.
   */
  public static String getModelIdentifier()
  {
    return "com.ibm.debug.common"; //$NON-NLS-1$
  }

  //-----------------------------------
  // Image Registry methods
  //-----------------------------------

  /**
   * Get the IBM Model Image Registry.
   */
  public static ImageRegistry getImageRegistry()
  {
    // On first use this initializes the registry and declares every image.
    if (imageRegistry == null)
    {
      initializeImageRegistry();
    }
    return imageRegistry;
  }

  /**
   * Creates a new image registry and declares all images in it
   */
  public static ImageRegistry initializeImageRegistry()
  {
    // Replaces any earlier registry and descriptor map, so the two start empty together and
    // receive the same keys.
    imageRegistry = new ImageRegistry();
    imageDescriptors = new HashMap(30);

    // Both declare methods write into the two fields set just above, so they must run after them.
    declareImages();
    declareBreakpointImages();

    return imageRegistry;
  }

  /**
   * Declares an entry in the registry
   */
  private static final void declareRegistryImage(String key, String path)
  {

    // Stays the missing-image descriptor when the URL cannot be built, so every key is still
    // registered.
    ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();
    try
    {
      desc = ImageDescriptor.createFromURL(makeIconFileURL(path));
    }
    catch (MalformedURLException me)
    {
    }

    imageRegistry.put(key, desc);
    imageDescriptors.put(key, desc);
  }

  private static URL makeIconFileURL(String iconPath)
    throws MalformedURLException
  {
    if (ICON_BASE_URL == null)
    {
      // A null base URL is reported like a bad path, so it reaches the same fallback in
      // declareRegistryImage.
      throw new MalformedURLException();
    }
    return new URL(ICON_BASE_URL, iconPath);
  }

  /**
   * Returns the associated image descriptor for the key
   */
  public static ImageDescriptor getImageDescriptor(String key)
  {
    // Declares all images on first use when no descriptor map exists yet.
    if (imageDescriptors == null)
      initializeImageRegistry();
    return (ImageDescriptor) imageDescriptors.get(key);
  }

  /**
   * Returns the image associated with the key in the image registry or null if
   * one does not exist.
   */
  public static Image getImage(String key)
  {
    if (imageRegistry == null)
      initializeImageRegistry();

    return getImageRegistry().get(key);
  }

  /**
   * Declares all images used by the IBM Common debug model
   */
  private static void declareImages()
  {

    // Breakpoint overlay icons
    declareRegistryImage("ICON_BREAKPOINT_INSTALLED", OVERLAY + "installed_ovr.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    declareRegistryImage("ICON_BREAKPOINT_INSTALLED_DISABLED", OVERLAY + "installed_ovr_disabled.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    declareRegistryImage("ICON_BREAKPOINT_CONDITIONAL", OVERLAY + "conditional_ovr.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    declareRegistryImage("ICON_BREAKPOINT_CONDITIONAL_DISABLED", OVERLAY + "conditional_ovr_disabled.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    declareRegistryImage("ICON_BREAKPOINT_ENTRY", OVERLAY + "entry_ovr.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    declareRegistryImage("ICON_BREAKPOINT_ENTRY_DISABLED", OVERLAY + "entry_ovr_disabled.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    declareRegistryImage("ICON_BREAKPOINT_EXIT", OVERLAY + "exit_ovr.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    declareRegistryImage("ICON_BREAKPOINT_EXIT_DISABLED", OVERLAY + "exit_ovr_disabled.gif"); //$NON-NLS-1$ //$NON-NLS-2$

    // Watchpoint object icons
    declareRegistryImage("ICON_WATCHPOINT", OBJECT + "readwrite_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    declareRegistryImage("ICON_WATCHPOINT_DISABLED", OBJECT + "readwrite_obj_disabled.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    declareRegistryImage("ICON_WATCHPOINT_ACCESS", OBJECT + "read_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    declareRegistryImage("ICON_WATCHPOINT_ACCESS_DISABLED", OBJECT + "read_obj_disabled.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    declareRegistryImage("ICON_WATCHPOINT_MODIFICATION", OBJECT + "write_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    declareRegistryImage("ICON_WATCHPOINT_MODIFICATION_DISABLED", OBJECT + "write_obj_disabled.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    
    // Extra variables (environment) object icon
    declareRegistryImage("ICON_EXTRA_VARIABLES_TAB", OBJECT + "systemenv_tab.gif"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * Declares the overlay breakpoint images
   */
  private static void declareBreakpointImages()
  {
    // The enabled breakpoint gets bits 1 and 2, the disabled one only bit 1; the bits are passed
    // to DebugImageDescriptor.
    int flag = 0;
    flag |= 1;

    // Enabled and installed breakpoints
    flag |= 2;
    String baseImage = "IMG_OBJS_BREAKPOINT"; //$NON-NLS-1$
    String key = "COMMON_ICON_BREAKPOINT_ENABLED_INSTALLED"; //$NON-NLS-1$
    DebugImageDescriptor desc = new DebugImageDescriptor(DebugUITools.getImageDescriptor(baseImage), flag);
    imageRegistry.put(key, desc);
    imageDescriptors.put(key, desc);

    // Disabled breakpoints
    flag = 0;
    flag |= 1;
    baseImage = "IMG_OBJS_BREAKPOINT_DISABLED"; //$NON-NLS-1$
    key = "COMMON_ICON_BREAKPOINT_DISABLED_INSTALLED"; //$NON-NLS-1$
    desc = new DebugImageDescriptor(DebugUITools.getImageDescriptor(baseImage), flag);
    imageRegistry.put(key, desc);
    imageDescriptors.put(key, desc);
  }

  //-----------------------------------
  // Resource string methods
  //-----------------------------------

  /**
   * Returns the non-mnemonic version of the given string. That is, it doubles
   * up each ampersand.
   */
  public static String getNonMnemonicString(String str)
  {
    // A null string throws NullPointerException here.
    int indexOfAmpersand = str.indexOf("&", 0); //$NON-NLS-1$
    while (indexOfAmpersand >= 0)
    {
      str = str.substring(0, indexOfAmpersand) + "&" + str.substring(indexOfAmpersand, str.length()); //$NON-NLS-1$
      // Steps past both ampersands so the one just inserted is not found again; without this the
      // loop never ends. "a&b" becomes "a&&b", and "&&" becomes "&&&&".
      indexOfAmpersand += 2;
      indexOfAmpersand = str.indexOf("&", indexOfAmpersand); //$NON-NLS-1$
    }
    return str;
  }

  //-----------------------------------
  // Eclipse utility methods
  //-----------------------------------

  /**
   * Returns the active workbench window
   */
  public static final IWorkbenchWindow getActiveWorkbenchWindow()
  {
    IWorkbenchWindow w = null;
    IWorkbench workbench = PlatformUI.getWorkbench();

    if (workbench != null)
    {
      try
      {
        w = workbench.getActiveWorkbenchWindow();
      }
      // An SWTException is treated as having no active window
      catch (SWTException se)
      {
        return null;
      }
    }

    return w;
  }

  /**
   * Returns all open workbench windows
   */
  public static final IWorkbenchWindow[] getWorkbenchWindows()
  {
    IWorkbench workbench = PlatformUI.getWorkbench();
    if (workbench != null)
    {
      return workbench.getWorkbenchWindows();
    }
    return new IWorkbenchWindow[0];
  }

  /**
   * Returns the active shell
   */
  public static final Shell getShell()
  {
    final Shell[] shell = new Shell[1];
    final Display display = PlatformUI.getWorkbench().getDisplay();
    // syncExec runs the block on the UI thread and waits for it, so the caller may be on any
    // thread. The one-element array lets the anonymous class hand back the result, since it can
    // only read final locals.
    display.syncExec(new Runnable()
    {
      public void run()
      {
        shell[0] = display.getActiveShell();
      }
    });
    return shell[0];
  }

  /**
   * Returns the display for the workbench
   */
  public static final Display getDisplay()
  {
    Display display = null;
    IWorkbench workbench = PlatformUI.getWorkbench();
    if (workbench != null)
    {
      display = workbench.getDisplay();
    }
    return display;
  }

  /**
   * Shows a view given its eclipse view ID. If the view is unable to be
   * shown, nothing is done (exception swallowed).
   */
  public static void showView(String viewID)
  {
    try
    {
      // With no active window this call throws NullPointerException, caught below; a null page
      // returns silently.
      IWorkbenchPage p = getActiveWorkbenchWindow().getActivePage();
      if (p == null)
      {
        return;
      }
      p.showView(viewID);
    }

    catch (NullPointerException npe)
    {
      // If the getActiveWorkbenchWindow() call above returns null, then a NPE 
      // is thrown when calling the getActivePage() method; it is ignored.
    }
    catch (PartInitException pie)
    {
    }
  }

  //-----------------------------------
  // General debugger utility methods
  //-----------------------------------

  /**
   * Gets the array of user and system environment variables based on the given launch configuration.
   * @param launchConfig The ILaunchConfiguration from which to retrieve the extra and system variable configuration settings
   * @return The array of user and system environment variables represented as name=value pairs (varname=value)
   */  
  public static String[] getUserAndSystemEnvironmentVariables(ILaunchConfiguration launchConfig) 
  {
    // A missing or unrecognized os.name counts as case-insensitive, so names are then compared in
    // upper case.
    boolean systemIsNotCaseSensitive = !envVarsAreCaseSensitive();
    // Get the user specified environment variable launch configuration attributes.
    // The first character of each user variable entry is a flag and is removed.
    try 
    {
      // When this attribute is true only the user entries are returned; when false they are merged
      // with the system variables.
      boolean showSystemVars = launchConfig.getAttribute("com.ibm.debug.common.showSystemEnvironmentVariables", false); //$NON-NLS-1$
      // User environment variables
      List userVarsList = launchConfig.getAttribute("com.ibm.debug.common.extraEnvironmentVariables", (List)null); //$NON-NLS-1$
      String[] userAndSystemVars  = (String[])null;
      
      if (showSystemVars)
      {
        if ((userVarsList != null) && (!userVarsList.isEmpty()))
        {
          userAndSystemVars = new String[userVarsList.size()];
          for (int i=0; i<userAndSystemVars.length; i++)
          {
            // Each entry must be a one-character flag followed by name=value.
            userAndSystemVars[i] = ((String)userVarsList.get(i)).substring(1);
          }
        }
        else
        {
          // If there are no user vars, we'll return an empty (as opposed to NULL) String array
          return new String[0];
        }
      }
      else
      {
        if ((userVarsList != null) && (!userVarsList.isEmpty()))
        {
          ArrayList userVarNames = new ArrayList(10);
          String[] systemVars = getSystemEnvironmentVariables();
          if (systemVars == null)
          {
            systemVars = new String[0];
          }
          ArrayList userAndSystemVarsList = new ArrayList(userVarsList.size() + systemVars.length);
          // Collect the user variables; system variables not overridden by them
          // are inserted in front
          for (int i=0; i<userVarsList.size(); i++)
          {
            String userVarElement = ((String)userVarsList.get(i)).substring(1);
            // An entry without '=' makes substring throw StringIndexOutOfBoundsException, which is
            // not caught here.
            String nameKey = userVarElement.substring(0,userVarElement.indexOf('='));
            if (systemIsNotCaseSensitive)
            {
              // Upper case is used only for matching; stored entries keep their spelling, so a
              // user "Path=..." hides a system "PATH=..." where names are case-insensitive.
              nameKey = nameKey.toUpperCase();
            }
            userVarNames.add(nameKey);
            userAndSystemVarsList.add(userVarElement);
          }
          // Walking the system variables backwards while inserting at index 0 keeps their original
          // order ahead of the user entries. System A=1, B=2, PATH=x with user PATH=y gives A=1,
          // B=2, PATH=y.
          for (int i=systemVars.length-1; i>=0; i--) 
          {
            if (systemVars[i].indexOf('=') < 0)
            {
              continue;
            }
            String nameKey = systemVars[i].substring(0,systemVars[i].indexOf('='));
            if (systemIsNotCaseSensitive)
            {
              nameKey = nameKey.toUpperCase();
            }
            if (!userVarNames.contains(nameKey))
            {
              userAndSystemVarsList.add(0,systemVars[i]);  
            }
          }
          userAndSystemVars = new String[userAndSystemVarsList.size()];
          for (int i=0; i<userAndSystemVarsList.size(); i++)
          {
            userAndSystemVars[i] = (String)userAndSystemVarsList.get(i);
          }
        }
        else
        {
          // If there are no user vars, return NULL
          return null;
        }
      }
      return userAndSystemVars;
    }
    catch(CoreException e)
    {
      // Swallow the exception - Return null
      return null;
    }  
  }  
  
  /**
   * Attempts to get the system environment variables.  If the system environment variables can't
   * be obtained (for any reason), NULL is returned as the String array.
   * @return String[] Array of environment variables in <varname>=<varvalue> format.
   */
  public static String[] getSystemEnvironmentVariables()
  {
    try
    {
      // os.name must equal one of the names below, ignoring case; any other value logs a message
      // and returns null without running a command.
      String osName = System.getProperty("os.name"); //$NON-NLS-1$
      String command = null;

      if (osName == null)
      {
        logText("CommonUtils.getSystemEnvironmentVariables could not obtain environment variables: blank os.name"); //$NON-NLS-1$
        return null;
      }
      else if (osName.equalsIgnoreCase("Windows NT")) //$NON-NLS-1$
      {
        command = "cmd.exe /C set"; //$NON-NLS-1$
      }
      else if (osName.equalsIgnoreCase("Windows 2000")) //$NON-NLS-1$
      {
        command = "cmd.exe /C set"; //$NON-NLS-1$
      }
      else if (osName.equalsIgnoreCase("Windows XP")) //$NON-NLS-1$
      {
        command = "cmd.exe /C set"; //$NON-NLS-1$
      }
      else if (osName.equalsIgnoreCase("Windows 95")) //$NON-NLS-1$
      {
        command = "command.exe /C set"; //$NON-NLS-1$
      }
      else if (osName.equalsIgnoreCase("Windows 98")) //$NON-NLS-1$
      {
        command = "command.exe /C set"; //$NON-NLS-1$
      }
      else if (osName.equalsIgnoreCase("Windows Me")) //$NON-NLS-1$
      {
        command = "command.exe /C set"; //$NON-NLS-1$
      }
      else if (osName.equalsIgnoreCase("Linux")) //$NON-NLS-1$
      {
        command = "env";
      }
      else if (osName.equalsIgnoreCase("HP-UX")) //$NON-NLS-1$
      {
        command = "env";
      }
      else if (osName.equalsIgnoreCase("AIX")) //$NON-NLS-1$
      {
        command = "env";
      }
      else if (osName.equalsIgnoreCase("Solaris")) //$NON-NLS-1$
      {
        command = "env";
      }
      else
      {
        logText("CommonUtils.getSystemEnvironmentVariables could not obtain environment variables: unknown os.name"); //$NON-NLS-1$
        return null;
      }

      // Runtime.exec splits the command on spaces and starts it directly, without a shell on the
      // Unix branches.
      Process proc = Runtime.getRuntime().exec(command);
      Vector allEnvVars = new Vector(20);
      InputStreamReader isr = new InputStreamReader(proc.getInputStream());
      BufferedReader br = new BufferedReader(isr);
      String line = null;
      try
      {
        // The output is read to the end before waitFor, so the child cannot block on a full pipe.
        // Each line is kept unchanged as one entry.
        while ((line = br.readLine()) != null)
        {
          allEnvVars.add(line);
        }
        
        // The exit status is not inspected; whatever the command printed is returned.
        proc.waitFor();
      }
      finally
      {
        try { br.close(); } catch (IOException ce) { }
        try { proc.getErrorStream().close(); } catch (IOException ce) { }
      }
      
      String[] envpArray = new String[allEnvVars.size()];
      Iterator iter = allEnvVars.iterator();
      int i = 0;
      while (iter.hasNext())
      {
        envpArray[i] = (String)iter.next();
        i++;
      }
      return  envpArray;
    }
    catch (IOException e)
    {
      return null;
    }
    catch (InterruptedException e)
    {
      return null;
    }
  }

  /**
   * Returns true only for Linux, HP-UX, AIX and Solaris; a null, Windows or unrecognized os.name
   * gives false.
   */
  public static boolean envVarsAreCaseSensitive()
  {
    String osName = System.getProperty("os.name"); //$NON-NLS-1$
    boolean caseSensitive = false;
    if (osName == null)
    {
      logText("CommonUtils.envVarsAreCaseSensitive failure: blank os.name"); //$NON-NLS-1$
      return false;
    }
    else if (osName.equalsIgnoreCase("Windows NT")) //$NON-NLS-1$
    {
      caseSensitive = false;
    }
    else if (osName.equalsIgnoreCase("Windows 2000")) //$NON-NLS-1$
    {
      caseSensitive = false;
    }
    else if (osName.equalsIgnoreCase("Windows XP")) //$NON-NLS-1$
    {
      caseSensitive = false;
    }
    else if (osName.equalsIgnoreCase("Windows 95")) //$NON-NLS-1$
    {
      caseSensitive = false;
    }
    else if (osName.equalsIgnoreCase("Windows 98")) //$NON-NLS-1$
    {
      caseSensitive = false;
    }
    else if (osName.equalsIgnoreCase("Windows Me")) //$NON-NLS-1$
    {
      caseSensitive = false;
    }
    else if (osName.equalsIgnoreCase("Linux")) //$NON-NLS-1$
    {
      caseSensitive = true;
    }
    else if (osName.equalsIgnoreCase("HP-UX")) //$NON-NLS-1$
    {
      caseSensitive = true;
    }
    else if (osName.equalsIgnoreCase("AIX")) //$NON-NLS-1$
    {
      caseSensitive = true;
    }
    else if (osName.equalsIgnoreCase("Solaris")) //$NON-NLS-1$
    {
      caseSensitive = true;
    }
    return caseSensitive;
  }
  
}
