package com.ibm.debug.internal.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;

public class CommonUtils {
	private static ResourceBundle fgResourceBundle;
	private static ResourceBundle helpResourceBundle;
	
	private static ImageRegistry imageRegistry;
	private static HashMap imageDescriptors;
	
	private static final String CVIEW = "cview16/"; // view icons
	private static final String EVIEW = "eview16/"; 
	private static final String CTOOL = "ctool16/";
	private static final String CLCL = "clcl16/";
	private static final String DLCL = "dlcl16/";
	private static final String ELCL = "elcl16/";
	private static final String OBJECT = "obj16/";  // object icons
	private static final String WIZBAN = "wizban/";  // wizard icons
	private static final String OVERLAY = "ovr16/";    // overlay icons
	
	private static URL ICON_BASE_URL= null;   
	static {
		try{
			ICON_BASE_URL = new URL(CommonDebugPlugin.getPluginBundle().getEntry("/"), "icons/full/");
		} catch (MalformedURLException e) {
			//ignore
		}
	}

	/**
	 * Returns the string from the plugin's resource bundle,
	 * or '!key!' if the bundle is not available.
	 */
	public static String getResourceString(String key) {
		// A missing bundle is looked up again on every call, since only a found bundle is cached.
		// For a key absent from a found bundle, getString throws MissingResourceException rather
		// than returning the '!key!' form.
		if (fgResourceBundle == null)
			fgResourceBundle = getResourceBundle();
		if (fgResourceBundle != null)
			return fgResourceBundle.getString(key);
		else
			return '!' + key + '!';
	}
	
	/**
	 * Returns the help context id for the given key.
	 */
	public static String getHelpResourceString(String key) {
		// Prefixes the key with the plugin id, so "foo" becomes "com.ibm.debug.common.foo".
		StringBuffer buffer = new StringBuffer();
		buffer.append("com.ibm.debug.common"); // $NON-NLS-1$
		buffer.append(".");
		buffer.append(key);
		return buffer.toString();
	}
	
	/**
	 * Returns the formatted string for the given key in the plugin's
	 * resource bundle.
	 * @param key the resource name
	 * @param arg the sole argument to the formatted string
	 * @return the string
	 */
	public static String getFormattedString(String key, String arg) {
		String format = getResourceString(key);
		// MessageFormat fills "{0}" in the resource text, so "Cannot open {0}" with "x" gives
		// "Cannot open x".
		return MessageFormat.format(format, new String[] { arg });
	}
	
	/**
	 * Returns the formatted string for the given key in the plugin's
	 * resource bundle.
	 * @param key the resource name
	 * @param args the arguments to the formatted string
	 * @return the string
	 */
	public static String getFormattedString(String key, String[] args) {
		String format = getResourceString(key);
		return MessageFormat.format(format, args);
	}
		

	/**
	 * Returns the plugin's resource bundle.
	 */
	public static ResourceBundle getResourceBundle() {
		ResourceBundle rb = null;
		try {
			rb = ResourceBundle.getBundle("com.ibm.debug.internal.common.CommonDebugResources");
		} catch (MissingResourceException x) {
			rb = null;
		}
		return rb;
	}
	
	/**
	 * Logs the specified exception.
	 */
	public static void logError(Exception exception) {
		if(CommonDebugPlugin.logging) { 
			String msg = exception.getMessage();
			// A null exception message is replaced by an empty string before the Status is built.
			if (msg == null)
				msg = "";
			// Errors are recorded at INFO severity, and only while plugin logging is switched on.
			IStatus status = new Status(IStatus.INFO, CommonDebugPlugin.getPluginID(), IStatus.OK, msg, exception);
			CommonDebugPlugin.logFile.log(status);
			exception.printStackTrace();
			System.out.println();  // blank line 
		}
	}
	
	public static void logText(String text) {
		if(CommonDebugPlugin.logging) {
			IStatus status = new Status(IStatus.INFO, CommonDebugPlugin.getPluginID(), IStatus.OK, text, null);
			CommonDebugPlugin.logFile.log(status);
			System.out.println(text);
		}
	}
	
	/**
	 * Logs an event message tagged with the simple class name of the event.
	 */
	public static void logEvent(String message, Object eclipseEvent) {
		// Events are logged only when event tracing is switched on, independently of general
		// logging.
		if(CommonDebugPlugin.events) {
			// get the base name of the event i.e. cut off the package at the beginning
			String eventName = getBaseName(eclipseEvent);		
			String msg = "EVENT(" + eventName + ")-> " + message;
			Status status = new Status(IStatus.INFO,CommonDebugPlugin.getPluginID(),IStatus.OK,msg,null);
			CommonDebugPlugin.logFile.log(status);
			System.out.println(msg);
		} 
	}
	
	public static String getBaseName(Object eventName) {
		if (eventName==null)
			return null;
		String fullName = eventName.getClass().getName();
		// If the class name has no '.', lastIndexOf returns -1 and the whole name is kept. For
		// example "a.b.Foo" gives "Foo", and a nested class keeps its "Outer$Inner" form.
		return fullName.substring( fullName.lastIndexOf(".")+1 );
	}

    
    public static String getModelIdentifier() {
        return "com.ibm.debug.common";
    }

    public static ImageRegistry getImageRegistry() {
        // On first use this initializes the registry and declares every image.
        if (imageRegistry == null) {
            initializeImageRegistry();
        }
        return imageRegistry;
    }

    public static ImageRegistry initializeImageRegistry() {
        // Each call replaces any existing registry and descriptor map and declares all images
        // again.
        imageRegistry = new ImageRegistry();
        imageDescriptors = new HashMap(30);
        declareImages();
        return imageRegistry;
    }

    private final static void declareRegistryImage(String key, String path) {
		// Starts from the missing-image descriptor so that a bad URL still registers a usable
		// placeholder under the key.
		ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();
		try {
			desc = ImageDescriptor.createFromURL(makeIconFileURL(path));
		} catch (MalformedURLException me) {
			// ignore the exception and use default.
		}
		// The registry and the descriptor map always receive the same descriptor for a key. This
		// requires both to exist, so this is reached only through initializeImageRegistry.
		imageRegistry.put( key, desc);
		imageDescriptors.put(key, desc);
	}

	/*
	 * Returns an URL for an icon stored within this plugin.
	 */
	private static URL makeIconFileURL(String iconPath) throws MalformedURLException {
		if (ICON_BASE_URL == null) {
			throw new MalformedURLException();
		}
		return new URL(ICON_BASE_URL, iconPath);
	}

    public static ImageDescriptor getImageDescriptor(String key) {
        if (imageDescriptors == null) {
            initializeImageRegistry();
        }
        return (ImageDescriptor) imageDescriptors.get(key);
    }

    public static Image getImage(String key) {
        // Initializes only when no registry exists yet. Keys that were never declared return null.
        if (imageRegistry == null) {
            initializeImageRegistry();
        }
        return getImageRegistry().get(key);
    }
	
	private static void declareImages() {
		declareRegistryImage("ICON_BREAKPOINT_INSTALLED", OVERLAY+ "installed_ovr.gif"); //$NON-NLS-1$
        declareRegistryImage("ICON_BREAKPOINT_INSTALLED_DISABLED", OVERLAY+ "installed_ovr_disabled.gif"); //$NON-NLS-1$
 
        declareRegistryImage("ICON_BREAKPOINT_CONDITIONAL", OVERLAY+ "conditional_ovr.gif"); //$NON-NLS-1$
		declareRegistryImage("ICON_BREAKPOINT_CONDITIONAL_DISABLED", OVERLAY+ "conditional_ovr_disabled.gif"); //$NON-NLS-1$

		declareRegistryImage("ICON_BREAKPOINT_ENTRY", OVERLAY+ "entry_ovr.gif"); //$NON-NLS-1$
		declareRegistryImage("ICON_BREAKPOINT_ENTRY_DISABLED", OVERLAY+ "entry_ovr_disabled.gif"); //$NON-NLS-1$

		declareRegistryImage("ICON_BREAKPOINT_EXIT", OVERLAY+ "exit_ovr.gif"); //$NON-NLS-1$
		declareRegistryImage("ICON_BREAKPOINT_EXIT_DISABLED", OVERLAY+ "exit_ovr_disabled.gif"); //$NON-NLS-1$

		declareRegistryImage("ICON_WATCHPOINT", OBJECT +"readwrite_obj.gif"); //$NON-NLS-1$
		declareRegistryImage("ICON_WATCHPOINT_DISABLED", OBJECT +"readwrite_obj_disabled.gif"); //$NON-NLS-1$
        declareRegistryImage("ICON_WATCHPOINT_ACCESS", OBJECT +"read_obj.gif"); //$NON-NLS-1$
		declareRegistryImage("ICON_WATCHPOINT_ACCESS_DISABLED", OBJECT +"read_obj_disabled.gif"); //$NON-NLS-1$
		declareRegistryImage("ICON_WATCHPOINT_MODIFICATION", OBJECT +"write_obj.gif"); //$NON-NLS-1$
		declareRegistryImage("ICON_WATCHPOINT_MODIFICATION_DISABLED", OBJECT +"write_obj_disabled.gif"); //$NON-NLS-1$

		declareRegistryImage("ICON_ARCHIVE_SOURCE_LOCATION", OBJECT + "jar_obj.gif"); //$NON-NLS-1$
		declareRegistryImage("ICON_WORKING_SET_SOURCE_LOCATION", OBJECT + "workset.gif"); //$NON-NLS-1$
		
		declareRegistryImage("ICON_SRC_LOOKUP_MENU", CLCL + "edtsrclkup_menu.gif"); //$NON-NLS-1$
		declareRegistryImage("ICON_SRC_LOOKUP_MENU_DISABLED", DLCL + "edtsrclkup_menu.gif"); //$NON-NLS-1$
		declareRegistryImage("ICON_SRC_LOOKUP_MENU_ENABLED", ELCL + "edtsrclkup_menu.gif"); //$NON-NLS-1$
		declareRegistryImage("ICON_SRC_LOOKUP_TAB", OBJECT + "edtsrclkup_obj.gif"); //$NON-NLS-1$
		
		declareRegistryImage("ICON_ADD_SRC_LOCATION", WIZBAN + "addsrcloc_wiz.gif"); //$NON-NLS-1$
		declareRegistryImage("ICON_EDIT_SRC_LOCATION", WIZBAN + "edtsrclkup_wiz.gif"); //$NON-NLS-1$
		
		declareRegistryImage("ICON_EXTRA_VARIABLES_TAB", OBJECT + "systemenv_tab.gif"); //$NON-NLS-1$
	}
	
	public static String getPluginPath() {	
		// The plugin's install folder on disk, as a path ending in '/'.
		return FileLocator.getBundleFileLocation(CommonDebugPlugin.getPluginBundle()).get().toURI().getPath();	
	}
	
	/**
	 * Doubles every '&' in the given string so that it is not shown as a mnemonic.
	 */
	public static String getNonMnemonicString(String inputString) {	
		// Doubles each '&'. The search resumes at i+2 because the inserted '&' shifts the original
		// one to i+1, so it must be skipped. For example "a&b&c" becomes "a&&b&&c". A null input
		// is not accepted.
		for (int i = inputString.indexOf('&',0); i >= 0; i = inputString.indexOf('&', i+2)) {
			inputString = inputString.substring(0,i) + "&" + inputString.substring(i,inputString.length()); //$NON-NLS-1$
		}
		return inputString;
	}

	/**
	 * Returns the shell of the first workbench window, or null if there is
	 * no workbench, no window, or the shell is disposed.
	 */
	public static Shell getShell() {
		IWorkbench workbench = CommonDebugPlugin.getInstance().getWorkbench();
		if (workbench != null) {
		    IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
		    IWorkbenchWindow window = null;
		    // Only the first workbench window is considered, even when several are open.
		    if (windows != null && windows.length > 0) {
		        Shell shell = windows[0].getShell();
		        if (!shell.isDisposed()) {
		            return shell;
		        }
		    }
		}
		return null;
	}

	/**
	 * Returns the standard display to be used.
	 * The method first checks, if the thread calling this method has an 
	 * associated display. If so, this display is returned. Otherwise the 
	 * method returns the default display.
	 */
	public static Display getStandardDisplay() {
		Display display= Display.getCurrent();
		if (display == null) {
			display= Display.getDefault();
		}
		return display;
	}
	
	/**
	 * Returns the display of the first workbench window's shell if that shell
	 * is not disposed, otherwise null.
	 * Should be avoided. Use getShell() instead and get the display from 
	 * there directly.
	 */
	public static Display getDisplay() {
		IWorkbench workbench = CommonDebugPlugin.getInstance().getWorkbench();
		if (workbench != null) {
		    IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
		    IWorkbenchWindow window = null;
		    if (windows != null && windows.length > 0) {
		        Shell shell = windows[0].getShell();
		        if (!shell.isDisposed()) {
		            return shell.getDisplay();
		        }
		    }
		}
		return null;
	}

    public static String[] getUserAndSystemEnvironmentVariables(ILaunchConfiguration config) {
        // There are three distinct results. When system variables are requested, the result is the
        // user entries with their markers stripped, or an empty array if there are none. Otherwise
        // it is the merged system-plus-user list, or null if there are no user entries. A failure
        // to read the configuration also returns null.
        boolean prefixed = envVarsAreCaseSensitive();
        List extraVariables = null;
        try {
			boolean systemEnvVars = config.getAttribute("com.ibm.debug.common.showSystemEnvironmentVariables", false);
	        extraVariables = config.getAttribute("com.ibm.debug.common.extraEnvironmentVariables", (List) null);
	
            String[] finalVariables = null;
	        String[] userVariables = null;
	        if(systemEnvVars) {                 // Show system+user environment variables
				if(extraVariables != null && !extraVariables.isEmpty()) {
					userVariables = new String[extraVariables.size()];
					for(int i = 0; i < userVariables.length; i++) {
						// strip off leading marker character
						userVariables[i] = (String)extraVariables.get(i);
						userVariables[i] = userVariables[i].substring(1);
					}
				}
				else {
					// an empty array indicates that only system variables
					// should be set (no additional user vars)
					userVariables = new String[0];
				}
				finalVariables = userVariables;
			} 			
            else {                              // Show user environment variables only
				if(extraVariables != null && !extraVariables.isEmpty()) {
					List userNames = new ArrayList(10);
					// Extract system environment variables
					String[] sysVariables = getSystemEnvironmentVariables();
					if (sysVariables == null)
						sysVariables = new String[0];
					List sysVars = new ArrayList(extraVariables.size()+sysVariables.length);
					for(int i = 0; i < extraVariables.size(); i++) {
						String nameValPair = (String)extraVariables.get(i);
						nameValPair = nameValPair.substring(1); // strip off leading marker character
						// Each stored entry is a marker character followed by "name=value", and it
						// must contain '='. The name is everything before the first '='.
						String varName = nameValPair.substring(0, nameValPair.indexOf('='));
						// On platforms where variable names are not case sensitive, names are
						// compared in upper case, so a user "path" overrides a system "PATH".
						if (!prefixed)			
							varName = varName.toUpperCase(); // make case insensitive
						userNames.add(varName);
						sysVars.add(nameValPair);
					}
					// put system variables not overridden by the user at the
					// beginning of the list
					for(int i = sysVariables.length-1; i >= 0; i--) {
						int eqIndex = sysVariables[i].indexOf('=');
						if (eqIndex < 0)
							continue; // continuation line of a multi-line value
						String varName = sysVariables[i].substring(0, eqIndex);
						if (!prefixed)			
							varName = varName.toUpperCase();

						if(!userNames.contains(varName)) {
							sysVars.add(0, sysVariables[i]);
						}
					}
					// Construct environment variable list to use. 
					finalVariables = new String[sysVars.size()];
					for(int i = 0; i < sysVars.size(); i++) {
						finalVariables[i] = (String) sysVars.get(i);
					}
				}
                else {
					// there are no extra environment variables to send	
					finalVariables = null;
				}
			}
			return finalVariables;
        }
        catch (CoreException exvar) {}
        return null;
	}

    public static String[] getSystemEnvironmentVariables() {
        try {
            String osName = System.getProperty("os.name");
            String cmdString = null;            
            
            if (osName == null) {
            	logText("CommonUtils.getSystemEnvironmentVariables could not obtain environment variables: blank os.name");
            	return null; 
            }
            else if (osName.equalsIgnoreCase("Windows NT")) { 
            	cmdString = "cmd.exe /C set"; //$NON-NLS-1$ 
            }
            else if (osName.equalsIgnoreCase("Windows 2000")) { 
            	cmdString = "cmd.exe /C set"; //$NON-NLS-1$ 
            }
            else if (osName.equalsIgnoreCase("Windows XP")) { 
            	cmdString = "cmd.exe /C set"; //$NON-NLS-1$ 
            }
            else if (osName.equalsIgnoreCase("Windows 95")) { 
            	cmdString = "command.exe /C set"; //$NON-NLS-1$ 
            }
            else if (osName.equalsIgnoreCase("Windows 98")) { 
            	cmdString = "command.exe /C set"; //$NON-NLS-1$ 
            }
            else if (osName.equalsIgnoreCase("Windows Me")) { 
            	cmdString = "command.exe /C set"; //$NON-NLS-1$ 
            }
            else if (osName.equalsIgnoreCase("Linux")) { 
            	cmdString = "env"; //$NON-NLS-1$ 
            }
            else if (osName.equalsIgnoreCase("HP-UX")) { 
            	cmdString = "env"; //$NON-NLS-1$ 
            }
            else if (osName.equalsIgnoreCase("AIX")) { 
            	cmdString = "env"; //$NON-NLS-1$ 
            }
            else if (osName.equalsIgnoreCase("Solaris")) { 
            	cmdString = "env"; //$NON-NLS-1$ 
            }
            else {
            	logText("CommonUtils.getSystemEnvironmentVariables could not obtain environment variables: unknown os.name");
            	return null; 
            }
            
            // The command depends on an exact, case-insensitive match of os.name. An unlisted
            // system, an I/O failure or an interruption yields null rather than an empty array.
            Process process = Runtime.getRuntime().exec(cmdString);
    
            Vector v = new Vector(20);
            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            String data = null;
            // All output is read before waitFor, so the child process is not left blocked on a
            // full output pipe.
            try {
                for (data = br.readLine(); data != null;) {
                    v.add(data);
                    data = br.readLine();
                }
                process.waitFor();
            } finally {
                process.destroy();
                br.close();
                process.getOutputStream().close();
                process.getErrorStream().close();
            }
    
            String[] retVal = new String[v.size()];
            Iterator it = v.iterator();
            int i = 0;
            while (it.hasNext()) { 
            	retVal[i] = (String)it.next();
            	i++;
            }
            return retVal;
        } catch(IOException ioe) {
            logError(ioe);
        }
        catch(InterruptedException ie) {
            Thread.currentThread().interrupt();
            logError(ie);
        }
        return null;
            
    }

    public static boolean envVarsAreCaseSensitive() {
        String osName = System.getProperty("os.name"); 
        boolean result = false;
		
		if (osName == null) {
			logText("CommonUtils.envVarsAreCaseSensitive failure: blank os.name");
			return false; // case insensitive
		}
		else if (osName.equalsIgnoreCase("Windows NT")){ 
			result = false; 
		} 
		else if (osName.equalsIgnoreCase("Windows 2000")){ 
			result = false; 
		} 
		else if (osName.equalsIgnoreCase("Windows XP")){ 
			result = false; 
		} 
		else if (osName.equalsIgnoreCase("Windows 95")){ 
			result = false; 
		} 
		else if (osName.equalsIgnoreCase("Windows 98")){ 
			result = false; 
		} 
		else if (osName.equalsIgnoreCase("Windows Me")){ 
			result = false; 
		} 
		else if (osName.equalsIgnoreCase("Linux")){ 
			result = true; 
		} 
		else if (osName.equalsIgnoreCase("HP-UX")){ 
			result = true; 
		} 
		else if (osName.equalsIgnoreCase("AIX")){ 
			result = true; 
		} 
		else if (osName.equalsIgnoreCase("Solaris")){ 
			result = true; 
		} 

		// Any os.name not listed above is treated as case insensitive.
		return result;
	}
	
}
