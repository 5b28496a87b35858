package com.ibm.debug.pdt.internal.common;

import com.ibm.debug.pdt.common.DebugImageDescriptor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Provides common utilities
 */
@SuppressWarnings({"deprecation"})

public class CommonUtils {

    private static ImageRegistry fgImageRegistry;
    private static HashMap<String,ImageDescriptor> fgImageDescriptors;
    private static Object                  fgImageRegistryInitLock = new Object();
    
    private static final String OBJECT =  "obj16/";     // location of object image icons
    private static final String OVERLAY = "ovr16/";     // location of overlay image icons

    // getEntry gives null when the folder is absent. In that case makeIconFileURL throws for every
    // icon and all file-based icons fall back to the placeholder.
    private static URL ICON_BASE_URL =                  // base full directory URL
        CommonDebugPlugin.getPluginBundle().getEntry("icons/full/"); //$NON-NLS-1$

    private static final String        EMPTY_STRING = "";                           //$NON-NLS-1$

    /**
     * Logs an error if error logging for the Common plugin is on.
     * @param e The exception which caused the error.
     */
    public static void logError(Exception e) {
        if (CommonDebugPlugin.logging) {
	    String message = e.getMessage();
	    // A null exception message is logged as the empty string.
	    if (message == null) {
		message = EMPTY_STRING;
	    }
            // Errors are recorded with INFO severity, and only while logging is enabled.
            Status sts = new Status(IStatus.INFO, CommonDebugPlugin.getPluginID(), 0, message, e);
            CommonDebugPlugin.logFile.log(sts);
        }
    }

    /**
     * Logs a specified text if error logging fir the Common plugin is on.
     * @param text Text to be logged into file.
     */
    public static void logText(String text) {
        if (CommonDebugPlugin.logging) {
            Status sts = new Status(IStatus.INFO, CommonDebugPlugin.getPluginID(), 0, text, null);
            CommonDebugPlugin.logFile.log(sts);
        }
    }

    /**
     * Logs an event into the plug-in.
     * @param text The event title.
     * @param originator Originator of the event.
     */
    public static void logEvent(String text, Object originator) {
        // Events are gated by their own flag, separate from the error logging flag.
        if (CommonDebugPlugin.events) {
            String s = "EVENT(" + getBaseName(originator) + ")-> " + text; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            Status sts =
                new Status(IStatus.INFO, CommonDebugPlugin.getPluginID(), 0, s, null);
            CommonDebugPlugin.logFile.log(sts);
        }
    }    

    /**
     * Returns the base name of the specified object.
     * @param obj Object to get the base name from, or null.
     */
    public static String getBaseName(Object obj) {
        if (obj == null) {
            return null;
        }
        String qualifiedClassName = obj.getClass().getName();
        // When there is no dot, lastIndexOf gives -1, so the whole name is kept. For example,
        // "a.b.Foo" gives "Foo"; nested classes keep their "Outer$Inner" form.
        return qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".")+1); //$NON-NLS-1$
    }

    /**
     * Returns model identifier of Common plugin.
     */
    public static String getModelIdentifier() {
        return "com.ibm.debug.pdt.common"; //$NON-NLS-1$
    }

    /**
     * Image registry for this plugin
     * @return Returns the image registry.
     */
    public static ImageRegistry getImageRegistry() {
	
	// The registry is created on first use, not when the plugin loads.
	if (fgImageRegistry == null) {
	    
	    initializeImageRegistry();
	}
	
	return fgImageRegistry;
    }

    private static void initializeImageRegistry() {
	
    	synchronized (fgImageRegistryInitLock){
	    // This is checked again under the lock, so callers racing on first use build only one
	    // registry and one descriptor map.
	    if (fgImageRegistry != null) {
	    	return;
	    }
	    // The registry is tied to the workbench display, so the workbench must already be running.
	    fgImageRegistry = new ImageRegistry(PlatformUI.getWorkbench().getDisplay());
	    fgImageDescriptors = new HashMap<String,ImageDescriptor>(30);
	    declareImages();
	    // This must run after declareImages, because the realeditor breakpoint images are built
	    // from descriptors that declareImages registers. Calling getImageDescriptor from inside
	    // this step does not re-enter initialization, because the descriptor map already exists by
	    // then.
	    declareBreakpointImages();		    	
	}
    }
    /** 
     * Declares an Image in the registry table.
     * @param key The key to use when registering the image.
     * @param path The path to the file containing the image. This path is
     * relative to the base URL for this class which is established when
     * the plugin is loaded
     */
    private static final void declareRegistryImage(String key, String path) {
	
	// If the icon URL cannot be formed, the key still maps to the missing-image descriptor, so
	// lookups never get null for a declared key.
	ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();   // Place holder
        try {
            desc = ImageDescriptor.createFromURL(makeIconFileURL(path));
        } catch (MalformedURLException me) {
        }
	fgImageRegistry.put(key, desc);
	// The same descriptor object goes into both maps, so getImageDescriptor hands out descriptors
	// without creating images.
	fgImageDescriptors.put(key, desc);
    }

    /**
     * @param iconPath An icon path.
     * @return Returns a new URL which specifies the path to an icon.
     * @throws MalformedURLException
     */
    private static URL makeIconFileURL(String iconPath) throws MalformedURLException {

	if (ICON_BASE_URL == null) {
	    throw new MalformedURLException();
	}
	// The base ends with "/", so a path such as "ovr16/entry_ovr.png" resolves to a file inside
	// the icons/full folder.
	return new URL(ICON_BASE_URL, iconPath);    
    }

    /**
     * Retrieves the image descriptor registered under the given key.
     * @param key The key used when registering the image.
     * @return The image name stored in the registry under the specified key.
     */
    public static ImageDescriptor getImageDescriptor(String key) {

	// Unknown keys give null.
	if (fgImageDescriptors == null) {
	    initializeImageRegistry();
	}
	return (fgImageDescriptors.get(key));
    }

    /**
     * Retrieves the Image registered under the given key. 
     * Note that the images are shared.  Do not dispose
     * the images.
     * @param key The key used when registering the image.
     * @return The image name stored in the registry under the specified key.
     */
    public static Image getImage(String key) {
        return getImageRegistry().get(key);
    }

    /** 
     * Declares the Images required for this plugin.
     */
    private static void declareImages() {
	    	
        declareRegistryImage(
            "ICON_BREAKPOINT_INSTALLED", 
            OVERLAY + "installed_ovr.png"); //$NON-NLS-1$
        declareRegistryImage(
            "ICON_BREAKPOINT_INSTALLED_DISABLED", 
            OVERLAY + "installed_ovr_disabled.png");    //$NON-NLS-1$
        declareRegistryImage(
            "ICON_BREAKPOINT_CONDITIONAL", 
            OVERLAY + "conditional_ovr.png");    //$NON-NLS-1$
        declareRegistryImage(
            "ICON_BREAKPOINT_CONDITIONAL_DISABLED", 
            OVERLAY + "conditional_ovr_disabled.png");    //$NON-NLS-1$
        declareRegistryImage(
            "ICON_BREAKPOINT_ENTRY", 
            OVERLAY + "entry_ovr.png");   //$NON-NLS-1$
        declareRegistryImage(
            "ICON_BREAKPOINT_ENTRY_DISABLED", 
            OVERLAY + "entry_ovr_disabled.png");  //$NON-NLS-1$
        declareRegistryImage(
            "ICON_BREAKPOINT_EXIT", 
            OVERLAY + "exit_ovr.png");    //$NON-NLS-1$
        declareRegistryImage(
            "ICON_BREAKPOINT_EXIT_DISABLED", 
            OVERLAY + "exit_ovr_disabled.png");   //$NON-NLS-1$
        declareRegistryImage(
            "ICON_BREAKPOINT_ADDRESS", 
            OVERLAY + "address_ovr.png"); //$NON-NLS-1$
        declareRegistryImage(
            "ICON_BREAKPOINT_ADDRESS_DISABLED", 
            OVERLAY + "address_ovr_disabled.png");  //$NON-NLS-1$
        declareRegistryImage(
            "ICON_WATCHPOINT", 
            OBJECT + "readwrite_obj.png"); //$NON-NLS-1$
        declareRegistryImage(
            "ICON_WATCHPOINT_DISABLED", 
            OBJECT + "readwrite_obj_disabled.png");   //$NON-NLS-1$
        declareRegistryImage(
            "ICON_WATCHPOINT_ACCESS", 
            OBJECT + "read_obj.png"); //$NON-NLS-1$
        declareRegistryImage(
            "ICON_WATCHPOINT_ACCESS_DISABLED", 
            OBJECT + "read_obj_disabled.png");  //$NON-NLS-1$
        declareRegistryImage(
            "ICON_WATCHPOINT_MODIFICATION", 
            OBJECT + "write_obj.png");   //$NON-NLS-1$
        declareRegistryImage(
            "ICON_WATCHPOINT_MODIFICATION_DISABLED", 
            OBJECT + "write_obj_disabled.png"); //$NON-NLS-1$
        declareRegistryImage(
            "ICON_EXTRA_VARIABLES_TAB", 
            OBJECT + "systemenv_tab.png");   //$NON-NLS-1$
        declareRegistryImage("ICON_REALEDITOR_BREAKPOINT_ENABLED", 
                             OBJECT + "realeditor_brkp_obj.png");   //$NON-NLS-1$
        declareRegistryImage("ICON_REALEDITOR_BREAKPOINT_DISABLED", 
                             OBJECT + "realeditor_brkpd_obj.png");  //$NON-NLS-1$
    }
    
    
    /**
     * Declare breakpoint images.
     */
    private static void declareBreakpointImages() {
        declareCommonBreakpointImages();
        declareRealEditorBreakpointImages();
    }
    
    /**
     * Declare common breakpoint images.
     */
    private static void declareCommonBreakpointImages() {
        // Create the enabled and disabled installed versions of the base breakpoint
        // image. Each image is the same except the status flags which indicate
        // whether the image will be enabled or disabled.
        createBreakpointImage(DebugUITools.getImageDescriptor("IMG_OBJS_BREAKPOINT"), //$NON-NLS-1$
                              3,
                              "COMMON_ICON_BREAKPOINT_ENABLED_INSTALLED"); //$NON-NLS-1$
        // The masks 3 and 1 are the same values the realeditor set uses for its enabled-installed
        // and disabled-installed images.
        createBreakpointImage(DebugUITools.getImageDescriptor("IMG_OBJS_BREAKPOINT_DISABLED"), //$NON-NLS-1$
                              1,
                              "COMMON_ICON_BREAKPOINT_DISABLED_INSTALLED"); //$NON-NLS-1$
    }
    
    /**
     * Creates an image for a given base image and put it in the image registry
     * 
     * @param baseImage base image
     * @param overlays overlays
     * @param imageKey image key
     */
    private static void createBreakpointImage(ImageDescriptor baseImage ,
                                      int overlays, String imageKey) {
      DebugImageDescriptor finalImage = new DebugImageDescriptor(baseImage, overlays); 
      fgImageRegistry.put(imageKey, finalImage);
      fgImageDescriptors.put(imageKey, finalImage);
    }

    /**
     * Declare realeditor breakpoint images.
     */
    private static void declareRealEditorBreakpointImages() {
        // images overlaid with the base breakpoint image based on type
        ImageDescriptor baseImages[] = {
                                       getImageDescriptor("ICON_REALEDITOR_BREAKPOINT_ENABLED"), //$NON-NLS-1$
                                       getImageDescriptor("ICON_REALEDITOR_BREAKPOINT_DISABLED") }; //$NON-NLS-1$

        // masks indicating which type of base image to use
        int enablementStatus[] = { 2, 0 };

        // masks indicating which breakpoint overlays to use
        int overlays[] = { 1, 4, 5 };

        // keys used to store breakpoint images in image registry
        String imageKeys[][] = { { "ICON_REALEDITOR_BREAKPOINT_ENABLED_INSTALLED", //$NON-NLS-1$
                "ICON_REALEDITOR_BREAKPOINT_ENABLED_CONDITIONAL", //$NON-NLS-1$
                "ICON_REALEDITOR_BREAKPOINT_ENABLED_INSTALLED_CONDITIONAL" }, //$NON-NLS-1$
                { "ICON_REALEDITOR_BREAKPOINT_DISABLED_INSTALLED", //$NON-NLS-1$
                        "ICON_REALEDITOR_BREAKPOINT_DISABLED_CONDITIONAL", //$NON-NLS-1$
                        "ICON_REALEDITOR_BREAKPOINT_DISABLED_INSTALLED_CONDITIONAL" } }; //$NON-NLS-1$

        // create the images in the registry from the base images and overlays above
        for (int i = 0; i < baseImages.length && i < enablementStatus.length
                && i < imageKeys.length; i++) {
            // The loop bounds take the shorter of each pair of arrays, so lengths that don't match
            // skip the extra entries instead of throwing.
            for (int j = 0; j < overlays.length && j < imageKeys[i].length; j++) {
                // Each combined mask is the row's enablement bits ORed with the overlay bits. The
                // enabled row (2) yields 3, 6 and 7, and the disabled row (0) yields 1, 4 and 5.
                // Each mask is stored under the key in the same column.
                createBreakpointImage(baseImages[i], enablementStatus[i] | overlays[j], imageKeys[i][j]);
            }
        }
    }

    
    /**
     * Handles mnemonic strings.
     * @param pointer A mnemonic string.
     * @return The string with every ampersand doubled.
     */
    public static String getNonMnemonicString(String pointer)
    {
        // A null argument throws, and a string without ampersands is returned unchanged.
        int indexOfAmpersand = pointer.indexOf("&", 0);
        while (indexOfAmpersand >= 0)
          {
            pointer = pointer.substring(0, indexOfAmpersand) + "&" + pointer.substring(indexOfAmpersand, pointer.length());
            // Skipping two positions steps past both the inserted and the original ampersand, so
            // the loop never sees the same one twice. For example, "a&b" becomes "a&&b", and "&&"
            // becomes "&&&&".
            indexOfAmpersand += 2;
            indexOfAmpersand = pointer.indexOf("&", indexOfAmpersand);
          }
        return pointer;
    }

    /**
     * Returns a handle to the active window.
     * @return A handle to the active workbench window.
     */
    public final static IWorkbenchWindow getActiveWorkbenchWindow() {
        IWorkbench workbench = PlatformUI.getWorkbench();
        if(workbench != null) {
            try {
                // This returns null, not an exception, while the workbench is being shut down.
                return workbench.getActiveWorkbenchWindow();
            } catch(SWTException ex) {
                // workbench is in the process of being shutdown?
                return null;
            }
        }
        return null;
    }

    /**
     * Returns a handle to the active shell.
     * @return The active shell. 
     */
    public final static Shell getShell() {
    	final Shell[] shell = new Shell[1];
    	final Display display = PlatformUI.getWorkbench().getDisplay();
    	display.syncExec(	
		new Runnable() {
		    public void run() {
				 // The active shell is read on the UI thread, and the one-element array carries it
				 // out of the runnable.
				 shell[0] = display.getActiveShell();
		    }
		});
    	return shell[0];
    }

    /**
     * Returns the workbench shell.
     * @return The workbench shell.
     */
    public final static Shell getWorkbenchShell() {
    	final Shell[] shell = new Shell[1];
    	final Display display = PlatformUI.getWorkbench().getDisplay();
    	display.syncExec(	
		new Runnable() {
		    public void run() {
				try {
					// With no active window, the NullPointerException is swallowed and null is
					// returned.
					shell[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				} catch (NullPointerException ex) {
				}
		    }
		});
    	return shell[0];
    }
    
    /**
     * Returns a handle to the workbench display.
     * @return The workbench display.
     */
    public final static Display getDisplay() {
        IWorkbench workbench = PlatformUI.getWorkbench();
        if(workbench != null) {
            return workbench.getDisplay();
        }
        return null;
    }

    /**
     * Shows a view by ID name.
     * @param viewId A view ID.
     */
    public static void showView(String viewId) {
	IWorkbenchPage p;
	try {
	    // The caught NullPointerException covers the case where there is no active workbench
	    // window.
	    p = getActiveWorkbenchWindow().getActivePage();
        if (p == null) {
            return;
        }
	    p.showView(viewId);
	} catch (NullPointerException e) {
	} catch (PartInitException e) {
	}
    }
    
    
    /**
     * Asynchronously shows a view by ID name.
     * @param viewId A view ID to show.
     * @return true if the view was asynchronously shown, false if not.
     */
    public static boolean asyncShowView(final String viewId) {
	Display display = getDisplay();
	if (display == null) {
	    return false;
	}
	// True means only that the request was queued. Whether the view opens is decided later on the
	// UI thread, and failures there are silent.
	display.asyncExec(new Runnable() {
	    public void run() {
		showView(viewId);
	    }
	});
    	return true;
    }

    /**
     * Returns a list of environment variables for this launch configuration.
     * Each environment variable string is name=value. This list contains the 
     * user-specific environment variables and the system environment variables.
     * If a particular system environment variable is defined by the user, it
     * takes precedence and no system variable of the same name will be added
     * to the list.
     * @param launchConfig the launch configuration.
     * @return an array of environment variables, or null if none.
     */
    @Deprecated
    public static String[] getUserAndSystemEnvironmentVariables(ILaunchConfiguration launchConfig) {

	// Unknown platforms report false here, so names are compared without regard to case.
	boolean systemIsNotCaseSensitive = !envVarsAreCaseSensitive();
	
	try {
	    boolean showSystemVars = launchConfig.getAttribute("com.ibm.debug.pdt.common.showSystemEnvironmentVariables", false); //$NON-NLS-1$
	    List<String> userVarsList = launchConfig.getAttribute("com.ibm.debug.pdt.common.extraEnvironmentVariables", (List<String>) null); //$NON-NLS-1$
	    String[] userAndSystemVars = null;
	    // When this flag is set, only the user entries are returned and no system variables are
	    // merged. System variables are added only when it is clear.
	    if (showSystemVars) {
		// An empty or absent user list gives an empty array when the flag is set, but null when it
		// is clear.
		if (userVarsList == null || userVarsList.isEmpty()) {
		    return new String[0];
		}
		userAndSystemVars = new String[userVarsList.size()];
		for (int i = 0; i < userAndSystemVars.length; i++) {
		    // Each stored entry carries one leading character ahead of name=value, and it is
		    // dropped here and at the merge below.
		    userAndSystemVars[i] = userVarsList.get(i).substring(1);
		}
	    } else if (userVarsList == null || userVarsList.isEmpty()) {
		userAndSystemVars = null;
	    } else {
		ArrayList<String> userVarNames = new ArrayList<String>(10);
		String[] systemVars = getSystemEnvironmentVariables();
		if (systemVars == null) {
		    systemVars = new String[0];
		}
		ArrayList<String> userAndSystemVarsList = new ArrayList<String>(userVarsList.size() + systemVars.length);
		for (int i = 0; i < userVarsList.size(); i++) {
		    String userVarElement = userVarsList.get(i).substring(1);
		    // 61 is '='. Every stored entry must contain it; otherwise indexOf returns -1 and
		    // substring throws.
		    String nameKey = userVarElement.substring(0, userVarElement.indexOf(61));
		    // Names are compared in upper case when the platform is not case sensitive, so a user
		    // "path" replaces a system "PATH".
		    if (systemIsNotCaseSensitive) {
			nameKey = nameKey.toUpperCase();
		    }
		    userVarNames.add(nameKey);
		    userAndSystemVarsList.add(userVarElement);
		}
		// Walking the system list backwards and inserting each entry at index 0 keeps the system
		// entries in their original order, ahead of all user entries. For example, system [A=1,
		// B=2] and user [B=9] give [A=1, B=9]: the user entry wins and the system B is dropped.
		for (int i = systemVars.length - 1; i >= 0; i--) {
		    int eqIndex = systemVars[i].indexOf(61);
		    if (eqIndex < 0) {
			continue; // continuation line of a multi-line value
		    }
		    String nameKey = systemVars[i].substring(0, eqIndex);
		    if (systemIsNotCaseSensitive) {
			nameKey = nameKey.toUpperCase();
		    }
		    if (!userVarNames.contains(nameKey)) {
			userAndSystemVarsList.add(0, systemVars[i]);
		    }
		}
		userAndSystemVars = new String[userAndSystemVarsList.size()];
		for (int i = 0; i < userAndSystemVarsList.size(); i++) {
		    userAndSystemVars[i] = userAndSystemVarsList.get(i);
		}

	    }
	    return userAndSystemVars;
	} catch (CoreException e) {
	}
	return null;
    }
    
    
    /**
     * Returns the system's environment variables.
     * Each environment variable string is name=value.
     * @return an array of environment variables, or null.
     */
    @Deprecated
    public static String[] getSystemEnvironmentVariables()
    {
      Process proc = null;
	  Vector<String> allEnvVars = null;
      
	try{
		//---------------------------------------------------------------------
		// Jut in case we can't get the operating name, return a null string.
		//---------------------------------------------------------------------
		String osName = System.getProperty("os.name");
		if (osName == null) {
			logText("CommonUtils.getSystemEnvironmentVariables could not obtain environment variables: blank os.name");
			return null;
		}
		//---------------------------------------------------
		// Adjust the command for various operating systems.
		//---------------------------------------------------
		String command = null;
	
		// The os.name value must match one of these names exactly, ignoring case. Any other name
		// returns null.
		if (osName.equalsIgnoreCase("Windows NT"))
			command = "cmd.exe /C set"; //$NON-NLS-1$
		else if (osName.equalsIgnoreCase("Windows 2000"))
			command = "cmd.exe /C set"; //$NON-NLS-1$
		else if (osName.equalsIgnoreCase("Windows XP"))
			command = "cmd.exe /C set"; //$NON-NLS-1$
		else if (osName.equalsIgnoreCase("Windows 95"))
			command = "command.exe /C set"; //$NON-NLS-1$
		else if (osName.equalsIgnoreCase("Windows 98"))
			command = "command.exe /C set"; //$NON-NLS-1$
		else if (osName.equalsIgnoreCase("Windows Me"))
			command = "command.exe /C set"; //$NON-NLS-1$
		else if (osName.equalsIgnoreCase("Linux"))
			command = "env"; //$NON-NLS-1$
		else if (osName.equalsIgnoreCase("HP-UX"))
			command = "env"; //$NON-NLS-1$
		else if (osName.equalsIgnoreCase("AIX"))
			command = "env"; //$NON-NLS-1$
		else if (osName.equalsIgnoreCase("Solaris"))
			command = "env"; //$NON-NLS-1$
		else {
			logText("CommonUtils.getSystemEnvironmentVariables could not obtain environment variables: unknown os.name");
			return null;
		}
		//-------------------------------------
		// Execute the command and read result
		//-------------------------------------
		proc = Runtime.getRuntime().exec(command); //$NON-NLS-1$ 
      } catch(java.io.IOException ioex) {
          return null;
      }
      try {
          allEnvVars = new Vector<String>(20);
		  try (InputStreamReader isr = new InputStreamReader(proc.getInputStream(), Charset.defaultCharset()); 
				BufferedReader br = new BufferedReader(isr);	) 
		  {
			 String line = null;  
			// Parse the output lines and add them to the Vector
			while ((line = br.readLine()) != null) {
			   // Each output line becomes one entry as it stands, so a value spanning several
			   // lines yields several entries.
			   allEnvVars.add(line);
				}
		  }
		  // The output is read to the end before waiting, so the child cannot block on a full
		  // output pipe.
		  proc.waitFor();
      } catch(java.io.IOException ioex) {
          return null;
      } catch(java.lang.InterruptedException iex) {
          // An interrupted wait returns null and discards whatever lines were read.
          return null;
      }
          // ---------------
          // Build the list
          // ---------------
      String[] envpArray = new String[allEnvVars.size()];
        Iterator<String> iter = allEnvVars.iterator();
        int i = 0;
        while (iter.hasNext()) {
            envpArray[i] = iter.next();
            i++;
          }
        return envpArray;
      }
    
    /**
     * Determines if environment variables on this operating system are
     * case sensitive.  If unable to determine, return false.
     * @return true if this operating system is case sensitive for environment variables.
     */
    public static boolean envVarsAreCaseSensitive()
    {
        // Only the listed names are recognized, and everything else counts as not case sensitive.
        String osName = System.getProperty("os.name"); //$NON-NLS-1$
        boolean caseSensitive = false;
		if (osName == null) {
			logText("CommonUtils.envVarsAreCaseSensitive failure: blank os.name");
	    	return false;
		}
        if (osName.equalsIgnoreCase("Windows NT"))
            caseSensitive = false;
        else if (osName.equalsIgnoreCase("Windows 2000"))
            caseSensitive = false;
        else if (osName.equalsIgnoreCase("Windows XP"))
            caseSensitive = false;
        else if (osName.equalsIgnoreCase("Windows 95"))
            caseSensitive = false;
        else if (osName.equalsIgnoreCase("Windows 98"))
            caseSensitive = false;
        else if (osName.equalsIgnoreCase("Windows Me"))
            caseSensitive = false;
        else if (osName.equalsIgnoreCase("Linux"))
            caseSensitive = true;
        else if (osName.equalsIgnoreCase("HP-UX"))
            caseSensitive = true;
        else if (osName.equalsIgnoreCase("AIX"))
            caseSensitive = true;
        else if (osName.equalsIgnoreCase("Solaris"))
            caseSensitive = true;
        else return false;

        return caseSensitive;
    }
    
    /**
     * Determines the selected resource.
     * @param selected A selection or null to get the current selection.
     * @return The selected resource, or null.
     */
    @SuppressWarnings("deprecation")
	public static org.eclipse.core.resources.IResource getSelectedResource(ISelection selected) {
    	ISelection selection = selected;
    	if (selection == null) {
    		IWorkbenchWindow window = getActiveWorkbenchWindow();
    		if (window == null)
    			return null;
    		selection = window.getSelectionService().getSelection();
    	}

        if (selection == null || !(selection instanceof IStructuredSelection)) {
            return null;
        }
        
        // Only the first element of a structured selection is considered.
        Object element = ((IStructuredSelection)selection).getFirstElement();
        if (element == null || !(element instanceof org.eclipse.core.resources.IResource)) {
            return null;
        }
        
        return (org.eclipse.core.resources.IResource)element;
    }
 
    /**
     * Returns the name of the project which has been selected.
     * @param selection
     * @return Selected project, or the null string if no project selected.
     */
    public static String getProjectName(ISelection selection) {
        org.eclipse.core.resources.IResource resource = getSelectedResource(selection);
        if (resource == null) {
            return EMPTY_STRING;
        }
        org.eclipse.core.resources.IProject project = resource.getProject();
        if (project == null) {
            return EMPTY_STRING;
        }
        return project.getName();
    }
    
    /**
     * Returns the name of the selected project.
     * @return Selected project, or the null string.
     */
    public static String getProjectName() {
        return getProjectName(null);
    }
    
    /**
     * Returns the name of the program.
     * @param selection
     * @return Selected program (file), including the full pathname, or the
     * null string if no program.
     */
    public static String getProgramName(ISelection selection) {
        org.eclipse.core.resources.IResource resource = getSelectedResource(selection);
        if (resource == null) {
            return EMPTY_STRING;
        }
        if (!(resource instanceof org.eclipse.core.resources.IFile)) {
        	return EMPTY_STRING;
        }
        org.eclipse.core.resources.IFile file = (org.eclipse.core.resources.IFile)resource;
        String fileExtension = file.getFileExtension();
        // Files without an extension give the empty string.
        if (fileExtension == null) {
            return EMPTY_STRING;
        }
        // The workspace root location is joined with the resource's workspace-relative path, for
        // example "/ws" and "/proj/a.c" give "/ws/proj/a.c".
        return resource.getWorkspace().getRoot().getLocation().toOSString() + resource.getFullPath().toOSString();
    } 
    
    /**
     * Returns the name of the selected program.
     * @return Selected program (file), including the full pathname, or the null string.
     */
    public static String getProgramName() {
    	return getProgramName(null);
    }
}
