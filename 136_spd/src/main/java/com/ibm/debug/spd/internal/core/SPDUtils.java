/*
 * Static helpers for the routine debugger. They cover plugin logging and tracing, a lazily built
 * image registry, workbench lookups, and above all the identity keys and temporary workspace files
 * used for routines. A routine model is saved into an empty file in the debug plugin's state
 * location, linked into the hidden ".RoutineDebugger" project, and tracked in two mirror maps: key
 * to resource and resource to key. Keys join the connection's host, port and database, a type
 * code, the schema, any module or package name, and a specific name or parameter list, optionally
 * followed by a last-altered time. Per-path routine, profile and type info stored by
 * addRoutineProfileInfo lets keys be rebuilt from resources and markers. Those keys are passed to
 * SPDSynBreakpointsManager to map resources, DB2 versions and valid breakpoint lines.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.project.dev.routines.util.RoutineModelHelper;
import com.ibm.datatools.project.dev.routines.util.RoutinePersistenceHelper;
import com.ibm.datatools.routines.core.model.ModelFactory;
import com.ibm.datatools.sqlxeditor.util.SQLXDBUtils;
import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2UserDefinedFunction;
import com.ibm.db.models.db2.luw.LUWModule;
import com.ibm.db.models.oracle.OraclePackage;
import com.ibm.debug.spd.common.syn.RoutineKeyUtility;
import com.ibm.debug.spd.common.syn.SPDSynBreakpointsManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.internal.ConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.datatypes.ArrayDataType;
import org.eclipse.datatools.modelbase.sql.datatypes.RowDataType;
import org.eclipse.datatools.modelbase.sql.datatypes.UserDefinedType;
import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.Procedure;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.routines.UserDefinedFunction;
import org.eclipse.datatools.modelbase.sql.routines.impl.ParameterImpl;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchImages;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This class is a collection of static utility methods.
 */
@SuppressWarnings("rawtypes")
public class SPDUtils {

	/**
	 * Replaced by the workbench's shared registry on initialization; getImageRegistry may first
	 * create a standalone one if nothing has been set yet.
	 */
	private static ImageRegistry imageRegistry;
	/**
	 * Mirrors every descriptor put into the registry by declareRegistryImage; it stays null until
	 * initializeImageRegistry runs, and getImageDescriptor treats null as "not initialized".
	 */
	private static HashMap<String, ImageDescriptor> imageDescriptors;
	private static final String OBJECT = "full/obj16/"; //$NON-NLS-1$
	/**
	 * Guarded by initializationMutex: checked once without the lock and again inside it, so
	 * declareImages runs only once.
	 */
	private static boolean registryInitialized = false;
	/**
	 * Any object serves as the lock; this array is never read.
	 */
	private static Object initializationMutex = new int[1];

	/**
	 * Stays null when there is no plugin bundle, so makeIconFileURL throws and every declared
	 * image falls back to the missing-image descriptor.
	 */
	private static URL ICON_BASE_URL = null;
	public static boolean debug = false;
	public static boolean debugBP = false;
	/**
	 * Gates the one-argument println; no method in this class sets it.
	 */
	private static boolean toPrint = false;
	/**
	 * isPlatformResourceURI requires this scheme together with PLATFORM_RESOURCE as the first path
	 * segment, as in platform:/resource/Proj/f.sql.
	 */
	protected static final String PLATFORM_PROTOCOL = "platform"; //$NON-NLS-1$
	protected static final String PLATFORM_RESOURCE = "resource"; //$NON-NLS-1$
	
	
	/**
	 * Annotation names read from routine models; ROUTINE_ANNOTATION_ROUTINETYPE is used as both
	 * the annotation key and its detail key.
	 */
	public static final String ROUTINE_ANNOTATION_PROFILE = "profilename";
	public static final String ROUTINE_ANNOTATION_ROUTINETYPE = "routinetype";
	/**
	 * Workspace full path to a map holding ROUTINE_KEY, CONNECTION_KEY (always stored as null
	 * here), ROUTINE_TYPE_KEY and PROFILE_KEY. It is filled by addRoutineProfileInfo and read back
	 * when keys are rebuilt from resources.
	 */
	private static HashMap<IPath, Map<String, Object>> openedRoutineProfileInfo = new HashMap();
	/**
	 * Per-file data for the debug editor; each accessor recreates its map if it is null.
	 */
	private static HashMap<IFile,List<String>> validLines4DebugEditor = new HashMap();
	private static HashMap<IFile,DB2Version> versionInfo4DebugEditor = new HashMap();
	private static HashMap<IFile,Integer> typeInfo4DebugEditor = new HashMap();
	

	/**
	 * Key-to-resource map, kept in step with tempResourceRoutineMap by createTempResource and
	 * removeRoutineResourceMapping, so a lookup works in either direction.
	 */
	private static HashMap<String, IResource> routineTempResourceMap = new HashMap();
	private static HashMap<IResource, String> tempResourceRoutineMap = new HashMap();
	/**
	 * Package elements registered per resource; createPackageIdentityByIResource falls back to
	 * them when no elements are passed in.
	 */
	private static HashMap<IResource, EList> packageElementsMap = new HashMap();
	private static final String ROUTINE_TEMPRESOURCE_SEPARATOR = "_";
	/**
	 * Appended to every temp file name and incremented after each createTempResource, so repeated
	 * calls never produce the same file name.
	 */
	private static int routineTempResourceIndex = 0;
  
	public static final String ROUTINE_KEY = "routine";
	public static final String CONNECTION_KEY = "connection";
	public static final String ROUTINE_TYPE_KEY = "routineType";
	public static final String PROFILE_KEY = "profile";
	/**
	 * String type codes placed in keys: 0 procedure, 1 function, 2 trigger, 3 statement, -1 PL/SQL
	 * package, -2 procedure in a module, -3 function in a module.
	 */
	public static final String TYPE_PROCEDURE = "0";
	public static final String TYPE_FUNCTION  = "1";
	public static final String TYPE_TRIGGER   = "2";
	public static final String TYPE_STATEMENT = "3";
	public static final String TYPE_PLSQL_PACKAGE = "-1";
	public static final String TYPE_MODULE_SP = "-2";
	public static final String TYPE_MODULE_UDF = "-3";
	/**
	 * Separates key fields, e.g. host|port|db|type|schema|...
	 */
	public static final String ROUTINE_SIGNATURE_SEPARATOR = "|";
	/**
	 * Appended after each package element's specific name, e.g. "A#B#".
	 */
	public static final String PACKAGE_ELEMENT_SEPARATOR = "#";
	
  
	
	/**
	 * Written by getShell, possibly from inside a syncExec on the UI thread, and then returned to
	 * the calling thread.
	 */
	protected static Shell fShell;

	static {
		// Outside the workbench (the session manager daemon) there is no bundle and no icons.
		if (StoredProcedureDebugger.getPluginBundle() != null)
			ICON_BASE_URL = StoredProcedureDebugger.getPluginBundle().getEntry("icons/"); //$NON-NLS-1$
	}

	/*
	 * Write a line to stdout
	 */
	public static void println(String msg) {
		// Prints only when toPrint is set.
		if (toPrint) {
			System.out.println(msg);
		}
	}

	/**
	 * The caller's flag decides, independent of toPrint.
	 */
	public static void println(String msg, boolean debug) {
		if (debug) {
			System.out.println(msg);
		}
	}

	/*
	 * Creates an event in the Eclipse log file.
	 */
	public static void logError(String s, Exception e) {
		// Logged only when plugin logging is on, with INFO severity even for errors. The message
		// is s followed by the exception's message; a null e gives just s.
		if (StoredProcedureDebugger.logging) {
			IStatus sts = new Status(IStatus.INFO, StoredProcedureDebugger.getPluginID(), 0, (s + (e != null ? e.getMessage() : "")), e); //$NON-NLS-1$
			StoredProcedureDebugger.logFile.log(sts);
		}
	}

	/*
	 * Creates an event in the Eclipse log file including exception stack
	 * trace.
	 */
	public static void logError(Exception e) {
		// An empty prefix makes the logged message the exception's own message.
		logError("", e); //$NON-NLS-1$
	}

	/*
	 * Creates a line of text in the logfile and the debug trace.
	 */
	public static void logText(String s) {
		// The same text goes to the plugin log (when logging is on) and to the "/debug" trace
		// option (when tracing exists).
		if (StoredProcedureDebugger.logging) {
			IStatus sts = new Status(IStatus.INFO, StoredProcedureDebugger.getPluginID(), 0, s, null);
			StoredProcedureDebugger.logFile.log(sts);
		}

		if (StoredProcedureDebugger.TRACE != null)
			StoredProcedureDebugger.TRACE.trace("/debug", s);
	}
	
	/*
	 * Creates a line of text in the logfile and the debug trace.
	 */
	public static void logText2(String s) {
		// Same behaviour as logText.
		if (StoredProcedureDebugger.logging) {
			IStatus sts = new Status(IStatus.INFO, StoredProcedureDebugger.getPluginID(), 0, s, null);
			StoredProcedureDebugger.logFile.log(sts);
		}

		if (StoredProcedureDebugger.TRACE != null)
			StoredProcedureDebugger.TRACE.trace("/debug", s);
	}

	/*
	 * Used for performance analysis of the plugin.
	 */
	public static PerformanceTimer startPerformanceTrace(String prompt) {
		// A timer is returned even when performance tracing is off, so callers can always pass it
		// to stopPerformanceTrace.
		PerformanceTimer result = new PerformanceTimer();

		if (StoredProcedureDebugger.performance) {
			Date start = result.start();
			// The "[startMillis]" marker is written on both the start and stop trace lines, which
			// lets the two lines be paired.
			result.setMatchMarker(("[" + start.getTime() + "]"));
			StoredProcedureDebugger.TRACE.trace("/performance", result.getMatchMarker() + "\t" + start.toString() + ":  "
					+ prompt);
		}

		return result;
	}

	/*
	 * Used for performance analysis of the plugin.
	 */
	public static void stopPerformanceTrace(PerformanceTimer performanceTimer, String prompt) {
		// Does nothing unless performance tracing is on; the stop line reuses the marker set at
		// start.
		if (StoredProcedureDebugger.performance) {
			Date end = performanceTimer.stop();
			StoredProcedureDebugger.TRACE.trace("/performance", performanceTimer.getMatchMarker() + end.toString() + ":  "
					+ prompt + "\n" + "The execution time is: " + performanceTimer.getExecutionTime() + " milliseconds.");
		}
	}

	public static String getCurTimestamp() {
		SimpleDateFormat formatter;
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"); //$NON-NLS-1$
		Date currentTime = new Date();
		String dateString = formatter.format(currentTime);

		return dateString;
	}

	/*
	 * Used for event analysis of the debugger during development.
	 */
	public static void logEvent(String message, Object originator) {
		if (StoredProcedureDebugger.events) {
			// E.g. an originator of class ClientSessionManager yields
			// "EVENT(ClientSessionManager)-> message".
			String msg = "EVENT" + "(" + SPDUtils.getBaseName(originator) + ")" + "-> " + message;
			logText(msg);
		}
	}
	
	/*
	 * return the base name of the specified object.
	 */
	public static String getBaseName(Object o) {
		String name = null;

		// A null object gives a null name rather than an exception.
		if (o == null) {
			name = null;
		} else {
			name = o.getClass().getName();
			// Keeps the text after the last dot, e.g. "a.b.SPDUtils" gives "SPDUtils". Without a
			// dot, lastIndexOf returns -1 and the whole name is kept; nested classes keep the
			// "Outer$Inner" form.
			name = name.substring(name.lastIndexOf(".") + 1);
		}

		return name;
	}

	public static ImageRegistry getImageRegistry() {
		// Creates a standalone registry when none exists; initializeImageRegistry later swaps in
		// the workbench registry.
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();
		}

		return imageRegistry;
	}

	public static ImageRegistry initializeImageRegistry() {
		// Check, lock, check again, so concurrent first callers declare the images only once.
		if (!registryInitialized) {
			synchronized (initializationMutex) {
				if (!registryInitialized) {
					// The workbench's registry is used, so the images declared below go into the
					// shared registry.
					imageRegistry = WorkbenchImages.getImageRegistry();
					imageDescriptors = new HashMap<String, ImageDescriptor>(30);
					declareImages();

					registryInitialized = true;
				}
			}
		}

		return imageRegistry;
	}

	private static final void declareRegistryImage(String symbolicName, String path) {
		// Kept as the result when the icon URL cannot be built.
		ImageDescriptor myImageDescriptor = ImageDescriptor.getMissingImageDescriptor();

		try {
			myImageDescriptor = ImageDescriptor.createFromURL(makeIconFileURL(path));
		} catch (MalformedURLException me) {
			logError(me);
		}

		// The registry and the descriptor map always receive the same descriptor under the same
		// name.
		imageRegistry.put(symbolicName, myImageDescriptor);
		imageDescriptors.put(symbolicName, myImageDescriptor);
	}

	private static URL makeIconFileURL(String iconPath) throws MalformedURLException {
		// There is no icon base outside the workbench; throwing lets declareRegistryImage fall
		// back to the missing-image descriptor.
		if (ICON_BASE_URL == null) {
			throw new MalformedURLException();
		}

		// Resolved relative to the bundle's icons/ entry, e.g. "full/obj16/x.gif" becomes
		// icons/full/obj16/x.gif.
		return new URL(ICON_BASE_URL, iconPath);
	}

	public static ImageDescriptor getImageDescriptor(String token) {
		// A null map means the registry was never initialized. Unknown tokens return null.
		if (imageDescriptors == null) {
			initializeImageRegistry();
		}

		return imageDescriptors.get(token);
	}

	public static Image getImage(String symbolicName) {
		// Initializes on first use, then looks the name up in whichever registry is current.
		if (imageRegistry == null) {
			initializeImageRegistry();
		}

		return getImageRegistry().get(symbolicName);
	}

	/**
	 * This method declares all the image bindings into the image registry.
	 */
	private static void declareImages() {
		// Symbolic names used by getImage and getImageDescriptor; each path is relative to the
		// icon base.
		declareRegistryImage("SPD_ICON_VARIABLE", OBJECT + "icon-declare_local_variable-v3.gif");
		declareRegistryImage("SPD_ICON_VARIABLE_CHANGED", OBJECT + "icon-declare_local_variable-changed-v3.gif");
		declareRegistryImage("SPD_ICON_GLOBAL_VARIABLE", OBJECT + "icon-global_variable-v3.gif");
		declareRegistryImage("SPD_ICON_GLOBAL_VARIABLE_CHANGED", OBJECT + "icon-global_variable-changed-v3.gif");
		declareRegistryImage("SPD_ICON_PACKAGE_VARIABLE", OBJECT + "icon-local_package_variable-v2.gif");
		declareRegistryImage("SPD_ICON_PACKAGE_VARIABLE_CHANGED", OBJECT + "icon-local_package_variable-changed.gif");
		declareRegistryImage("SPD_ICON_PARAMETER_VARIABLE", OBJECT + "icon-local_parameter_variable-v2.gif");
		declareRegistryImage("SPD_ICON_PARAMETER_VARIABLE_CHANGED", OBJECT + "icon-local_parameter_variable-changed.gif");
		declareRegistryImage("SPD_ICON_VARIABLE_DISABLED", OBJECT + "variabledisabled_obj.gif");
		
		declareRegistryImage("SPD_ICON_DATABASE_DEVELOPMENT_PROJECT", OBJECT + "databasedevelopment_project.gif");
		// This one path is not under OBJECT, so it resolves directly below icons/.
		declareRegistryImage("SPD_ICON_STORED_PROCEDURE", "tv_ec_sp.gif");
		declareRegistryImage("SPD_ICON_VALID_BREAKPOINT", OBJECT + "breakpoint_valid_icon.gif");
	}
	
	/*
	 * Display an error dialog.
	 */
	public static void displayErrorDialog(final Shell s, final String title, final String msg) {
		// Posted with asyncExec so any thread may call this; the dialog opens later on the UI
		// thread and the caller does not wait.
		StoredProcedureDebugger.getDefault().getWorkbench().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openError(s, title, msg);
			}
		});
	}
	

	
	/*
	 * Places a client request on the outbound queue for processing.
	 */
	public static void sendClientRequest(String s, ClientSessionManager csm) {

		// A null request is ignored; otherwise it is logged and then queued on the session
		// manager.
		if (s != null) {
			SPDUtils.logText(s);
			RequestToSessionManager cr = new RequestToSessionManager(s);
			csm.addOutboundMessage(cr);
		}
	}


  /**
   * Return the workbench Display, or null if there is no workbench.
   */
  public final static Display getDisplay()
  {
    Display display = null;
    // The display comes from the running workbench.
    IWorkbench workbench = PlatformUI.getWorkbench();

    if (workbench != null)
    {
      display = workbench.getDisplay();
    }

    return display;
  }
	  
	  
  /**
   * Return the current Shell.
   * @return the active shell of the display
   */

  public static final Shell getShell()
  {
    // Cleared first so a shell found by an earlier call is never returned.
    fShell = null;

    // A null current display means the caller is off the UI thread, so syncExec blocks until the
    // UI thread reads the active shell.
    if (Display.getCurrent() == null)
    {
      Display display = PlatformUI.getWorkbench().getDisplay();
      display.syncExec(
    		
    		  new Runnable()
    		  {
    			  public void run()
                  {
    				  fShell = display.getActiveShell();
                  }
    		  }       
                       
          );
    }
    else
    {
      // On the UI thread the active shell can be read directly.
      fShell = Display.getCurrent().getActiveShell();
    }

    return fShell;
  }
  
  public static String getLocalHostIP()
  {
      String ipAddr = null;

      try
      {
          // If the local host cannot be resolved, the error is logged and "" is returned.
          InetAddress localAddr = InetAddress.getLocalHost();
          ipAddr = localAddr.getHostAddress();
      }
      catch (UnknownHostException uhe)
      {
          SPDUtils.logError(uhe);
          ipAddr = "";
      }

      return ipAddr;
  }
  /**
   * Return the IWorkspaceRoot object representing the base of the user project
   * overlaid on the local workspace resources.
   * @return IWorkspaceRoot
   */
  public static IWorkspaceRoot getWorkspaceRoot()
  {
    return ResourcesPlugin.getWorkspace().getRoot();
  }
  
  /**
   * The Java project of the workspace project with the given name; null when there is no such
   * project or it is not a Java project.
   */
  public static IJavaProject getJavaProject(String projectName)
  {
    // Closed projects count as absent.
    IProject project = getProject(projectName);
    if (project == null || !project.isOpen())
      return null;
    // JavaCore.create only returns a handle; exists() confirms the project really has a Java
    // nature.
    IJavaProject javaProject = JavaCore.create(project);
    if (javaProject == null || !javaProject.exists())
      return null;
    return javaProject;
  }

  public static IProject getProject(String projectName)
  {
    // Linear, case-sensitive scan of workspace projects by name; null if none match.
    IProject[] projects = getWorkspaceRoot().getProjects();
    for (int i = 0; i < projects.length; i++)
    {
      if(projects[i].getName().equals(projectName))
        return projects[i];
    }
    return null;
  }
  
  public final static IWorkbenchPart[] getParts(String id, boolean checkVisible)
  {
      // Collects the view with this id from every page of every workbench window.
      List           l = new ArrayList(5);
      IWorkbenchWindow[] windows = getWorkbenchWindows();
      
      for (int i = 0; i < windows.length; i++)
      {
        IWorkbenchPart[] parts = getParts(windows[i], id, checkVisible);
        
        for (int j = 0; j < parts.length; j++)
        {
          l.add(parts[j]);
        }
        
      }
      
      return (IWorkbenchPart[]) l.toArray(new IWorkbenchPart[l.size()]);
  }

  public final static IWorkbenchPart[] getParts(IWorkbenchWindow window, String id, boolean checkVisible)
  {
    List          l = new ArrayList(5);
    IWorkbenchPage[] pages = window.getPages();
    
    if (pages != null)
    {
      for (int i = 0; i < pages.length; i++)
      {
        // findView returns null when the view is not open on that page.
        IWorkbenchPart part = pages[i].findView(id);
        
        if (part != null)
        {
          // With checkVisible set, views that exist but are hidden on their page are skipped.
          if ((!checkVisible) || (pages[i].isPartVisible(part)))
          {
            l.add(part);
          }
        }
      }
    }
    
   return (IWorkbenchPart[]) l.toArray(new IWorkbenchPart[l.size()]);
  }  
  
    public final static IWorkbenchWindow[] getWorkbenchWindows() {
        // Yields an empty array rather than null when there is no workbench or no windows.
        IWorkbenchWindow[] result = (IWorkbenchWindow[]) null;
        IWorkbench         wb     = PlatformUI.getWorkbench();

        if (wb != null) {
            result = wb.getWorkbenchWindows();
        }

        if (result == null) {
            result = new IWorkbenchWindow[0];
        }

        return result;
    }

	  public static long timer(String message)
	  {
		// Returns 0 for any message; the argument is not used.
		return 0;
	  }
	  
	  	  
	  public static String convertConventionalLangguaString(String LangguaString) {
			// Maps codes "0" SQL, "1" Java, "3" PL/SQL and "4" spl, ignoring case. Any other code,
			// including "2", gives null.
			if(LangguaString.equalsIgnoreCase("0"))
				return "SQL";
			if(LangguaString.equalsIgnoreCase("1"))
				return "Java";
			if(LangguaString.equalsIgnoreCase("3"))
				return "PL/SQL";
			if(LangguaString.equalsIgnoreCase("4"))
				return "spl";
			
			return null;
		}  

	    public static IProject getDebuggerProject() {
	        // The hidden ".RoutineDebugger" project holds the linked temp files. It is created,
	        // hidden and made writable on first use, then opened on every call. Failures are
	        // printed and the handle is still returned.
	        IProject fProject = getProject();
	        
	        try{
			    if (!fProject.exists()) {
			      fProject.create(null);
			      fProject.open(null);
			      fProject.setHidden(true);
			      fProject.setReadOnly(false);
			    }
			    // Also opens a project that exists but was closed.
			    fProject.open(null);
		    }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        }
		    return fProject;
	    }
	    
	    public static IProject getProject() {
	        // Returns a handle only; the project may not exist yet.
	        return ResourcesPlugin.getWorkspace().getRoot().getProject(".RoutineDebugger");
	    }
		public static boolean isDebug() {
			return debug;
		}
		public static boolean isDebugBP() {
			return debugBP;
		}
		public static void setDebugBP(boolean debugBP) {
			SPDUtils.debugBP = debugBP;
		}
	    

	    public static String getCurTimestampStr(){
			Calendar cal = Calendar.getInstance();
			Date date = cal.getTime();
			Timestamp time = new Timestamp(date.getTime());
			// Timestamp.toString gives the JDBC form yyyy-mm-dd hh:mm:ss.fffffffff.
			return time.toString();
		}
	    
	    public static boolean isUDF(Routine routine){
	    	 // Only DB2 user-defined functions count.
	    	 return routine instanceof DB2UserDefinedFunction;
	    }
	    
	    public static boolean removeRoutineResourceMapping(IResource res){
	    	// The key is found through the reverse map so the forward entry can be removed too.
	    	// For an unknown resource the key is null and the removals change nothing; the result
	    	// is always true.
	    	String spSig = tempResourceRoutineMap.get(res);
	    	routineTempResourceMap.remove(spSig);
	    	tempResourceRoutineMap.remove(res);
	    	packageElementsMap.remove(res);
	    	return true;
	    }
	    
	    private static String getFileExtension(Routine routine)
	    {
	    	// Procedures get "spsql", functions "udfsql", and anything else, such as packages,
	    	// gets "pkgsql".
	    	if (routine instanceof Procedure) {
				return "spsql"; //$NON-NLS-1$
			}else if (routine instanceof UserDefinedFunction) {
				return "udfsql"; //$NON-NLS-1$
			}else{
				return "pkgsql"; //$NON-NLS-1$
			}
	    	
	    }
	    
	    public static IResource createTempResourceForPackage(Routine sp, IConnectionProfile profile, EList elements)
	    {
	    	// The key is built without a timestamp. If key building throws, the key stays "" and
	    	// createTempResource returns null unless its file-name fallback builds one.
	    	String rSig = "";
	    	try {
				rSig = generatePackageIdentity(sp,profile,elements, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		    return createTempResource(sp, profile, rSig);
	    }
  
	    
		public static IResource createTempResourceForRoutine(Routine sp, IConnectionProfile profile, String type, boolean isTempResourceReadOnly) {
			String rSig = "";
			try {
				// Leaving out the timestamp means an altered routine on the same connection maps
				// to the same existing temp resource.
				rSig = generateRoutineIdentity(sp,profile,type,false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("Create Temp REsource key " + rSig);
			return createTempResource(sp,profile,rSig, isTempResourceReadOnly);
		}
	  
		private static IResource createTempResource(Routine sp,IConnectionProfile profile, String rSig) {
			return createTempResource(sp, profile, rSig, false);
		}
	  
	  /*
	   * Creates a temp resource in the workspace using the metadata contained in the stored procedure
	   * provided.
	   */
	  private static IResource createTempResource(Routine sp, IConnectionProfile profile, String rSig, boolean isTempResourceReadOnly)  {
		
		  // Only procedures for which DB2Version reports isDB390 carry a version into the file
		  // name.
		  String version = null;
		  if(profile != null){
			  if(DB2Version.getSharedInstance(profile).isDB390() && sp instanceof DB2Procedure)
				  version = ((DB2Procedure)sp).getVersion();
		  }
		  
		String tempFileName = "";
		try{	
			// E.g. schema "S", routine "P", no version, index 3, procedure: "S_P_3.spsql". With
			// version "V1" it becomes "S_P_V1_3.spsql".
			tempFileName = sp.getSchema().getName() + ROUTINE_TEMPRESOURCE_SEPARATOR + sp.getName() + "_" + (version != null && !version.trim().isEmpty()? (version + "_") : "") + routineTempResourceIndex +"." + getFileExtension(sp);//$NON-NLS-1$
		}
		catch(Exception e)
		{
			if(sp!=null)
			{
				// When the schema-based name throws, the key itself is replaced by name, version
				// and index, e.g. "P_V1_3", and the file is named "P_V1_3.spsql".
				rSig = sp.getName() + (version != null && !version.trim().isEmpty()? ("_" + version) : "") + "_" + routineTempResourceIndex ;
				tempFileName = rSig + "." + getFileExtension(sp);
			}
		}
		
		// Without a key no resource is created or recorded.
		if(rSig.equals("")) return null;
		// A key already mapped reuses its linked file; only new keys get a new file and link.
		IResource res = routineTempResourceMap.get(rSig);
		
	    Resource resource = null;  
	    URI fileURI;
	    IProject project = getDebuggerProject();
	    IFile ifile = null;
	    File tempFile = null;
		if(res == null){
			// The real file sits in the debug plugin's state location and is linked into the
			// hidden project.
			File locationFile = DebugPlugin.getDefault().getStateLocation().toFile();
			String fFileName = locationFile.getPath() + File.separator +  tempFileName;

			try {
				tempFile = new File(fFileName);
				// Any old file of the same name is deleted and an empty one written, so the link
				// target exists and is empty before the model is saved.
				if(tempFile.exists())
					tempFile.delete();
				PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(fFileName, false)));
				out.close(); 
			} catch (IOException e1) {
				e1.printStackTrace();
			} 
			
			IPath location = new Path(fFileName); 
			
			
			try{
				// The link takes the file's name; REPLACE overwrites an existing link of that
				// name.
				ifile = project.getFile(location.lastSegment());				
				ifile.createLink(location, IResource.REPLACE, null); 
				
				ifile.setHidden(true);
			}
			catch(Exception e)
			{
				 e.printStackTrace();
			}
		}
		else{
			ifile = (IFile)res;
		}

		// A fresh resource set is used each call. The platform resource URI of the linked file
		// means the save writes through the link into the state-location file.
		ResourceSet resourceSet = new ResourceSetImpl();
	    fileURI = URI.createPlatformResourceURI(ifile.getFullPath().toString());
	    resource = resourceSet.createResource(fileURI);
	    
	    // Stored Procedure Model
	    resource.getContents().add(sp);
	   	

	    // Data Type Model of array and row parameters
		EList parameters = sp.getParameters();
		// Array and row parameter types get a new Schema model with the same name, and both the
		// type and that schema are added as top-level contents, so they are saved alongside the
		// routine.
		Iterator iterator = parameters.iterator();
		while(iterator.hasNext()){
			Parameter parameter = (Parameter) iterator.next();
			
			if((parameter.getDataType() instanceof ArrayDataType) || (parameter.getDataType() instanceof RowDataType)){
				Schema typeSchema = ModelFactory.getInstance().createSchema(((UserDefinedType)parameter.getDataType()).getSchema().getName());
				
				((UserDefinedType)parameter.getDataType()).setSchema(typeSchema);
				
				resource.getContents().add(parameter.getDataType());
				resource.getContents().add(typeSchema);
			}
		}


		// Schema Model; the dependencies of the routine model are discarded
		Schema s = null; //The Schema that contains the routine
	    // LUW modules use their owning schema; other routines use getSchema.
	    if (sp != null) {
	    	if(sp instanceof LUWModule){
	    		s = ((LUWModule)sp).getOwningSchema();
	    	}else
	    		s = sp.getSchema();
	    	
			// This clears the dependencies on the routine object that was passed in.
			sp.getDependencies().clear();
			if (s != null){
			    resource.getContents().add(s);
			} 
	    	
		}
	    
	    
	    
		Map map = new HashMap();
		try {		   
			// Save errors are only printed, and the mappings below are recorded anyway.
			resource.save(map);
	
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	    
	    // Both directions are recorded. The index grows even when an existing file was reused, so
	    // the next new file name differs.
	    routineTempResourceMap.put(rSig, ifile);
	    tempResourceRoutineMap.put(ifile, rSig);
	    routineTempResourceIndex++;
	    return ifile;
	  }
		
	
		public static boolean clearTempResource(IResource file)
		{
		    // Only resources inside the debugger project are handled, compared by full path
		    // string; anything else returns false untouched.
		    IProject project = getDebuggerProject();
		    IFile ifile = null;
			IProject originalPro= file.getProject();
			if(!originalPro.getFullPath().toString().equals(project.getFullPath().toString()))
				return false; 
			try{
				// The backing file is deleted from disk, then the workspace link, then both map
				// entries. The result is true even if a step fails.
				ifile = project.getFile(file.getProjectRelativePath());
								    
				IPath locationStr = ifile.getRawLocation();	
				File rFile = new File(locationStr.toOSString()); 
			    if(rFile.exists())
			    	rFile.delete(); 
				
				ifile.delete(true, null);	
				removeRoutineResourceMapping(file);		
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return true;
		}	  
	  public static String createRoutineIdentityByIResource(IResource resource)throws Exception{
		  String rSig = "";
		  
		  // For files, getRoutineProfileByResource refreshes the stored info from the file before
		  // it is returned.
		  Map<String, Object> info = getRoutineProfileByResource(resource);
		  if(info != null){
				  ConnectionProfile profile = (ConnectionProfile)info.get(PROFILE_KEY);
				  Routine rout = (Routine)info.get(ROUTINE_KEY);
				  String type = (String) info.get(ROUTINE_TYPE_KEY);
				    // Non-package routines get a key with timestamp; packages go through the
				    // package path.
				    if (!type.equals(TYPE_PLSQL_PACKAGE)) {
				        if (profile != null) {
				            rSig = generateIdentityForRoutine(rout, profile, type);
				        } else if (profile != null) {
				          rSig = generateRoutineIdentity(rout, profile, type);
				        }
				    } else {
				       // Null elements make the package path use the registered package elements.
				       rSig = createPackageIdentityByIResource(resource, null);
				    }
		  }   
		  
	    return rSig;
	  }
	  
	  /**
	   * Returns "" for anything that is not a PL/SQL package, or when no info is stored.
	   */
	  public static String createPackageIdentityByIResource(IResource resource, EList elements)throws Exception{
		  String rSig = "";
		  
		  Map<String, Object> info = getRoutineProfileByResource(resource);
		  if(info != null){
				  ConnectionProfile profile = (ConnectionProfile)info.get(PROFILE_KEY);
				  Routine rout = (Routine)info.get(ROUTINE_KEY);
				  String type = (String) info.get(ROUTINE_TYPE_KEY);
				    
			    if (type.equals(TYPE_PLSQL_PACKAGE)) {
			    	// Falls back to the elements registered for this resource when none, or an
			    	// empty list, are given.
			    	if(elements == null || elements.size()<=0)
			    	{
			    		elements = packageElementsMap.get(resource);	
			    	}
			        rSig = generateIdentityForPLSQLPackage(rout, profile, elements);
			    } 
		  }   
		  
	    return rSig;
	  }
	  
	  public static String createPackageIdentityByIResource(IFile iFile)throws Exception{
		  
		  // Elements come from the model only for an Oracle package; otherwise null is passed and
		  // the registered elements are used.
		  Routine rout = RoutineModelHelper.getModel(iFile);
		  EList modules = null;		  
		  if(rout instanceof OraclePackage ){
			  modules = ((OraclePackage)rout).getPackageElements();  
		  }	  		    	 		  
		  return createPackageIdentityByIResource(iFile, modules);
	  }
	  
	  public static EList getPackageElements(IResource res){
		  // Null when nothing is registered for the resource.
		  return packageElementsMap.get(res);
	  }
	  
	  public static String createRoutineIdentityByIMarker(IMarker marker)throws Exception{
		  String rSig = "";
		  IResource resource = marker.getResource();
		  // The key is built from the resource the marker is attached to.
		  rSig = createRoutineIdentityByIResource(resource);
		  return rSig;
	  }
	    
	  public static String generateIdentityForRoutine(Routine sp,ConnectionInfo conn, String type) throws Exception {
		    // Fallback key "name_creationTS", kept when there is no connection or the built key is
		    // null or empty; a null creation time gives "name_null".
		    String result = sp.getName() + "_" + sp.getCreationTS();
		    if (conn != null) {
		    	IConnectionProfile profile = conn.getConnectionProfile();
		    	// Uses the connection's profile and a key that includes the timestamp.
		    	result = generateRoutineIdentity(sp,profile,type);
		    }
		    if (result == null || result.equals("")) {
		      result = sp.getName() + "_" + sp.getCreationTS();
		    }
		    
		    return result;
		  }

	    public static String generateIdentityForRoutine(Routine sp,ConnectionProfile profile, String type) throws Exception {
		    // Same as the ConnectionInfo overload but takes the profile directly.
		    String result = sp.getName() + "_" + sp.getCreationTS();
		    if ((profile != null)) {
		    	result = generateRoutineIdentity(sp,profile,type);
		    }
		    if (result == null || result.equals("")) {
		      result = sp.getName() + "_" + sp.getCreationTS();
		    }
		    
		    return result;
		  }	  
	  	// create key for plsql package	
	    public static String generateIdentityForPLSQLPackage(Routine sp,ConnectionInfo conn, EList elments) throws Exception {
		    // Same fallback rule as generateIdentityForRoutine, but builds a package key with
		    // timestamp.
		    String result = sp.getName() + "_" + sp.getCreationTS();
		    if (conn != null) {
		    	IConnectionProfile profile = conn.getConnectionProfile();
		    	result = generatePackageIdentity(sp,profile,elments);
		    }
		    if (result == null || result.equals("")) {
		      result = sp.getName() + "_" + sp.getCreationTS();
		    }
		    
		    return result;
		  }

	    public static String generateIdentityForPLSQLPackage(Routine sp,
					ConnectionProfile profile, EList elments) throws Exception {

		    // Profile variant of the package key, with the same "name_creationTS" fallback.
		    String result = sp.getName() + "_" + sp.getCreationTS();
		    if (profile != null) {
		      result = generatePackageIdentity(sp,profile,elments);
		    }
		    if (result == null || result.equals("")) {
		      result = sp.getName() + "_" + sp.getCreationTS();
		    }
		    
		    return result;
		}
	  
	    private static String getConnectionKey(IConnectionProfile profile) throws Exception {
	    	StringBuffer result = new StringBuffer();
	    	// A null profile gives "", which makes generatePackageIdentity fall back to the bare
	    	// package name.
	    	if(profile == null){
	    		return "";
	    	}
	        String url = SQLXDBUtils.getURL(profile);
            // Sample URL: jdbc:ibm:luw://host-dummy:60000/NEWYORK
            String[] subStrs = url.split(":");
            // URLs with fewer than four colon-separated parts are used whole as the key.
            if(subStrs.length < 4){
            	return url;
            }
            String host = subStrs[2].substring(2);
            String[] attrs = subStrs[3].split("/");

            String port = attrs[0];
            String dbName = attrs[1];

            result.append(host).append("|").append(port).append("|").append(dbName);
            	    	
	    	return result.toString();
	    }
	    
	  private static String generatePackageIdentity(Routine sp, IConnectionProfile profile, EList elements)throws Exception {
	      return generatePackageIdentity(sp, profile, elements, true);
	  }	    
		    
	  private static String generatePackageIdentity(Routine sp, IConnectionProfile profile, EList elements, boolean addTS)throws Exception {
		    // A null routine yields an empty key.
		    if(sp == null) return "";
		    String schename = "";
		    if(sp.getSchema()!=null)
		    	schename = sp.getSchema().getName();
		    // An empty schema name is written as the literal "null" so the field is never empty.
		    if (schename.equals(""))
		    	schename = "null";
		    
		    StringBuffer rSigBuffer = new StringBuffer();

		    String connKey = getConnectionKey(profile);
		    // Without a connection key the bare package name is the whole key.
		    if(connKey==null || connKey.equals(""))
		    {
		    	return sp.getName();
		    }
		    
		    // Layout is connKey|-1|schema|package|elementNames| with an optional time, e.g.
		    // "h|50000|DB|-1|S|PKG|A#B#|" followed by the millis value.
		    rSigBuffer.append(connKey).append(ROUTINE_SIGNATURE_SEPARATOR);
		    // type for  package is "-1"

		    rSigBuffer.append("-1").append(ROUTINE_SIGNATURE_SEPARATOR);
		    rSigBuffer.append(schename).append(ROUTINE_SIGNATURE_SEPARATOR);

		    String packName = sp.getName();
		    if(packName!=null && !packName.equals(""))
		    	rSigBuffer.append(packName).append(ROUTINE_SIGNATURE_SEPARATOR);

			String specificOrParam = attachPackageSpecificName(sp, elements);
			rSigBuffer.append(specificOrParam).append(ROUTINE_SIGNATURE_SEPARATOR);
		    
			// Without the time, the key ends at the trailing separator.
			if(! addTS) {return rSigBuffer.toString();}
			
		    // getTimeStr yields "null" when the routine has no usable last-altered time.
		    String lastTime = sp.getLastAlteredTS();
		    String transferTimeFormat = getTimeStr(lastTime);
		    
			if (transferTimeFormat != null && transferTimeFormat.equals("null")) {
				// The fallback takes digits from the workspace resource's hashCode: characters 1
				// to 9 when it has 11 or more characters, else 1 to length-1. E.g. "-1234567890"
				// gives "123456789" and "1234567" gives "23456".
				IResource res = getIResourceFromRoutine(sp);
				if (res != null) {
					String hashCode = String.valueOf(res.hashCode());
					int hashCodeLength = hashCode.length();
					transferTimeFormat = hashCode.substring(1,
							hashCodeLength >= 11 ? 10 : hashCodeLength - 1);
				}
			}
			
			// A null or empty time adds nothing, so the key ends with the separator.
			if(transferTimeFormat!=null && !transferTimeFormat.equals("")) 
				rSigBuffer.append(transferTimeFormat);
			

		    return rSigBuffer.toString();
	  }
	  
	    private static String generateRoutineIdentity(Routine sp, IConnectionProfile profile, String type)throws Exception  {
	        return generateRoutineIdentity(sp, profile, type, true);
        }
	    
		private static String generateRoutineIdentity(Routine sp,
				IConnectionProfile profile, String type, boolean addTS)
				throws Exception {
			// A null routine gives "", and a missing profile gives the bare routine name.
			if (sp == null)
				return "";
			if (profile == null)
				return sp.getName();
			
			String scheName = "";
			if (sp.getSchema() != null)
				scheName = sp.getSchema().getName();
			if (scheName.equals(""))
				scheName = "null";

			StringBuffer rSigBuffer = new StringBuffer();
	        String url = SQLXDBUtils.getURL(profile);
	        // Sample URL: jdbc:ibm:luw://host-dummy:60000/NEWYORK
	        String[] subStrs = url.split(":");
	        
	        	// When DB2Version reports isDB400, the host is the third colon part cut at the
	        	// first ';', e.g. "jdbc:sub:HOST;opt=1" gives "HOST".
	        	if(DB2Version.getSharedInstance(profile).isDB400()){
	        		String host = subStrs[2];
	        		if(host.indexOf(";")!=-1)
	        			host = host.substring(0,host.indexOf(";"));
	        		rSigBuffer.append(host).append(ROUTINE_SIGNATURE_SEPARATOR);
	        	}else{
	        		// Other servers need host, port and database in the URL; too few colon parts
	        		// raise an exception instead of a partial key.
	        		if(subStrs.length < 4){
	        				throw new Exception("Connection information is not correct, please check you connection information.");
	        		}
	        			
	        		// Same parsing as getConnectionKey: "//h" gives host "h", and "50000/DB" gives
	        		// port "50000" and database "DB".
	        		String host = subStrs[2].substring(2);
	        		String[] attrs = subStrs[3].split("/");
	        		String port = attrs[0];
	        		String dbName = attrs[1];	
	              
	        		rSigBuffer.append(host).append(ROUTINE_SIGNATURE_SEPARATOR).append(port).append(
	        				ROUTINE_SIGNATURE_SEPARATOR).append(dbName)
	        				.append(ROUTINE_SIGNATURE_SEPARATOR);
	        	}
	        
			String moduleName = getModuleName(sp);
			
			// Layout is host|port|db|type|schema|[package|][module|]specificOrParams| then an
			// optional "|version" and time. E.g. "h|50000|DB|0|S|SPEC|".
			rSigBuffer.append(type)
					.append(ROUTINE_SIGNATURE_SEPARATOR);
			rSigBuffer.append(scheName).append(
					ROUTINE_SIGNATURE_SEPARATOR);

			// The package name field appears only for type "-1".
			if (type.equals("-1")) // type for  package is "-1"
			{
				String packName = sp.getName();
				if (packName != null && !packName.equals(""))
					rSigBuffer.append(packName).append(ROUTINE_SIGNATURE_SEPARATOR);
			}
			if (moduleName != null && moduleName.length()>0) 
				rSigBuffer.append(moduleName).append(
						ROUTINE_SIGNATURE_SEPARATOR);
			String specificOrParam = attachSpecificOrParameters(sp);
			rSigBuffer.append(specificOrParam).append(ROUTINE_SIGNATURE_SEPARATOR);

			// A key without the time still carries a versioned procedure's version, e.g.
			// "...|SPEC||V1", so each version gets its own temp resource.
			if(! addTS) {
				if(DB2Version.getSharedInstance(profile).isDB390() && sp instanceof DB2Procedure){
					String version = ((DB2Procedure)sp).getVersion();
					if(version != null && !version.trim().isEmpty())
						rSigBuffer.append("|").append(version);
				}
				return rSigBuffer.toString();
			}

			// Here the version comes before the time, and the time is appended with no separator,
			// e.g. "...|SPEC||V1" followed by millis.
			String lastTime = sp.getLastAlteredTS();
			String transferTimeFormat = getTimeStr(lastTime);
			if (transferTimeFormat != null && transferTimeFormat.equals("null")) {
				IResource res = getIResourceFromRoutine(sp);
				if (res != null) {
					String hashCode = String.valueOf(res.hashCode());
					int hashCodeLength = hashCode.length();
					transferTimeFormat = hashCode.substring(1,
							hashCodeLength >= 11 ? 10 : hashCodeLength - 1);
				}
			}
			
			if(DB2Version.getSharedInstance(profile).isDB390() && sp instanceof DB2Procedure){
				String version = ((DB2Procedure)sp).getVersion();
				if(version != null && !version.trim().isEmpty())
					rSigBuffer.append("|").append(version);
			}
			
			if(transferTimeFormat != null && ! transferTimeFormat.equals(""))
				rSigBuffer.append(transferTimeFormat);
			
			return rSigBuffer.toString();
		}

	private static String getTimeStr(String lastTime) {
		StringBuffer result = new StringBuffer();

		try {
			// Null or values shorter than 23 characters are appended as they are (null becomes
			// "null"); an empty result is turned into "null".
			if (lastTime == null || lastTime.length() < 23) {
				result.append(lastTime);
			} else {
				// yyyy-MM-dd HH:mm:ss.SSS taken from the start of lastTime
				String timeStr = lastTime.substring(0, 10) + " "
						+ lastTime.substring(11, 23);
				// The character at index 10 is dropped whatever it is, and colons become dots. A
				// value shaped like yyyy-MM-dd-HH.mm.ss.SSSSSS is cut to yyyy-MM-dd HH.mm.ss.SSS
				// before parsing.
				String newStr = timeStr.replaceAll(":", ".");
				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH.mm.ss.SSS");
				// Strict parsing rejects out-of-range fields; on failure the error is logged and
				// "" is returned, because nothing was appended before the parse.
				dateFormat.setLenient(false);
				Date timeDate = dateFormat.parse(newStr);
				// Epoch milliseconds in the default time zone become the key's time part.
				Long lastAlertedTSLong = timeDate.getTime();
				result.append(lastAlertedTSLong);
			}
			if (result.toString().equals(""))
				result.append("null");
		} catch (Exception e) {
			logError(e);
		}
		return result.toString();
	}
	    
	    
	// for package, elements may be null;
	// the sorted specific names of the package elements form the key part.
	private static String attachPackageSpecificName(Routine sp, EList elements) {
		// Collects the non-empty specific names of elements that are routines, each followed by
		// "#", and sorts them so element order does not change the key. E.g. B and A give "A#B#".
		// With none, the package's own specific name or parameter list is used.
		String result = "";
		ArrayList<String> specNameList = new ArrayList<String>();
		if (elements != null) {
			for (int i = 0; i < elements.size(); i++) {
				if (elements.get(i) instanceof Routine) {
					Routine routElement = (Routine) elements.get(i);
					if (routElement != null && routElement.getSpecificName() != null && !routElement.getSpecificName().equals(""))
						specNameList.add(routElement.getSpecificName() + PACKAGE_ELEMENT_SEPARATOR);
				}
			}
		}
		Collections.sort(specNameList);
		for (int i = 0; i < specNameList.size(); i++)
			result += specNameList.get(i);
		// if none of package elements's specific name exist


		if (result.length() <= 0) {
			// use the package's parameters at least.
			result = attachSpecificOrParameters(sp);
		}

		return result;
	}	    
	    
private static String attachSpecificOrParameters(Routine sp) {
	
	String result = "";
	// A non-empty specific name wins; otherwise the routine name plus its parameter list is used.
	String specificName = sp.getSpecificName();
	StringBuffer routineNameWithParameters = new StringBuffer();
	routineNameWithParameters.append(sp.getName());
	String inStr = "(";
	EList inParams = sp.getInputParameters();
	EList outParams = sp.getOutputParameters();

	EList params = sp.getParameters();
	// The count starts from all parameters, so a comma follows each described parameter while more
	// remain. E.g. P with IN a INTEGER and OUT b VARCHAR gives "P(IN a INTEGER,OUT b VARCHAR)".
	int paraCount = params.size();
	for (int i = 0; i < inParams.size(); i++) {
		ParameterImpl para = (ParameterImpl) inParams.get(i);
		if (para != null) {

			// Parameters without a data type are left out of the list.
			if(para.getDataType() != null){
				inStr += "IN " + para.getName() + " " + para.getDataType().getName();
				if (--paraCount > 0) {
					inStr += ",";
				}
			}
			
		}
	}
	String outStr = "";
	for (int i = 0; i < outParams.size(); i++) {
		ParameterImpl para = (ParameterImpl) outParams.get(i);
		if (para != null) {
			if(para.getDataType() != null){
			outStr += "OUT " + para.getName() + " " + para.getDataType().getName();
			if (--paraCount > 0) {
				outStr += ",";
			}
			}
		}
	}

	outStr += ")";
	// Parentheses are added only when at least one parameter was described, so a routine without
	// parameters is just "P".
	if(!(inStr.equals("(") && outStr.equals(")")))
		routineNameWithParameters.append(inStr + outStr);
	if (specificName != null && specificName.length() != 0)
		result = specificName;
	else
		result = routineNameWithParameters.toString();
	
	return result;
}	    
	    
	public static boolean addRoutineProfileInfo(IResource resource,
			Routine rout, IConnectionProfile profile) {
		// The type code comes from getRoutineType.
		String type = getRoutineType(rout);
		return addRoutineProfileInfo(resource, rout, profile, type);
	}
	    
	    public static boolean addRoutineProfileInfo(IResource resource,
				Routine rout, IConnectionProfile profile, String type) {
	    	
	    	// Recreates the map if it was cleared to null.
	    	if (openedRoutineProfileInfo == null) {
				openedRoutineProfileInfo = new HashMap<IPath, Map<String, Object>>();
			}

			// Without a resource, the workspace file is derived from the routine's EMF resource
			// file URI. A failure there returns true without storing anything.
			if (resource == null) {
				Resource res = rout.eResource();
				if (res != null && res.getURI() != null
						&& res.getURI().toFileString() != null) {
					try {
						resource = (IResource) ResourcesPlugin.getWorkspace()
								.getRoot().getFileForLocation(
										new Path(res.getURI().toFileString()));
					} catch (Exception npe) {
						return true;
					}
				}
			}
			// If no resource can be found, nothing is stored and false is returned.
			if(resource==null)
                return false;
			IPath path = resource.getFullPath();

			Map<String, Object> existed = new HashMap<String, Object>();
			// A stored profile is kept when this call passes none, so a later call without a
			// profile does not lose the connection.
			existed = getRoutineProfileByPath(path);
			if (existed != null && profile == null) {

				profile = (IConnectionProfile) existed.get(PROFILE_KEY);
			}

			// Replaces any earlier entry for the path; the connection slot is always null.
			Map<String, Object> info = new HashMap<String, Object>();
			info.put(ROUTINE_KEY, rout);
			info.put(CONNECTION_KEY, null);
			info.put(ROUTINE_TYPE_KEY, type);
			info.put(PROFILE_KEY, profile);
			openedRoutineProfileInfo.put(path, info);

			return true;
		}
	    
	public static boolean addRoutineProfileInfo(IResource resource,
			IFile iFile, IConnectionProfile profile, String type) {

		// Loads the routine model from the file, then stores it like the Routine overload.
		Routine routine = RoutineModelHelper.getModel(iFile);
		return addRoutineProfileInfo(resource, routine, profile, type);
	}

	    
	    public static boolean removeRoutineProfileByPath(IPath path){
	    	// Returns true in every case, whether or not an entry was removed.
	    	if(openedRoutineProfileInfo == null){
				return true;
			}
			else if(path == null){
				return true;
			}
			else if(openedRoutineProfileInfo.containsKey(path)){
				openedRoutineProfileInfo.remove(path);
			}
	    	
	    	return true;
	    }
	    
	    public static  Map<String, Object> getRoutineProfileByPath(IPath path){
	    	// Null when the path was never registered.
	    	return openedRoutineProfileInfo.get(path);
	    }
	 
        public static Map<String, Object> getRoutineProfileByMarker(IMarker marker){
                // Looks up by the full path of the marker's resource.
                IPath path = marker.getResource().getFullPath();
            return getRoutineProfileByPath(path);
        }
	    	    
	    public static Map<String, Object> getRoutineProfileByResource(IResource resource){
	    	if(resource == null){
	    		return null;
	    	}
	    	// For files, the profile and model are re-read and re-registered on every call, so the
	    	// result reflects the file's current state. Other resources return only what was
	    	// stored.
	    	if(resource instanceof IFile){
	    		IConnectionProfile connProfile = RoutinePersistenceHelper.getConnProfile((IFile)resource);
	    		Routine rout = RoutineModelHelper.getModel((IFile)resource);
	    		addRoutineProfileInfo(resource, rout, connProfile);
	    	}
	    	IPath path = resource.getFullPath();
	    	return getRoutineProfileByPath(path);
	    }	  
	    
		public static IConnectionProfile getProfileByIResource(IResource resource) {
			IConnectionProfile profile = null;
			// Reads the stored info only, without refreshing it.
			IPath path = resource.getFullPath();
			Map<String, Object> result = getRoutineProfileByPath(path);
			if(result != null){
				profile = (IConnectionProfile) result.get(PROFILE_KEY);
			}
			return profile;
		}

		protected static String getModuleName(Routine sp) {
			// The "moduleOptions" annotation is preferred, with "modulename" as the fallback; the
			// "modulename" detail is read from whichever is found. A null or empty result means
			// the routine is not in a module.
			EAnnotation an = sp.getEAnnotation("moduleOptions");

			if (an == null) {
				an = sp.getEAnnotation("modulename");

			}

			String moduleName = sp.getEAnnotationDetail(an, "modulename");

			return moduleName;
		}
	    
		public static String getRoutineTypePFT(Routine routine) {
			String type = getRoutineType(routine);	
		    return routineType2PFT(type);
		}
		
		public static String routineType2PFT(String type) {
			// Procedures, module procedures, packages and unknown codes give "P"; functions and
			// module functions give "F"; triggers give "T".
			String typeStr = "P";
		    if(type.equals(TYPE_PROCEDURE)) {
		    	typeStr = "P";
		    }
		    else if((type.equals(TYPE_FUNCTION)))
		    	typeStr = "F"; 
		    else if(type.equals(TYPE_TRIGGER))
		    	typeStr = "T";
		    else if(type.equals(TYPE_MODULE_SP))
		    	typeStr = "P";
		    else if(type.equals(TYPE_MODULE_UDF))
		    	typeStr = "F"; 
		    else
		    	typeStr = "P";
			return typeStr;
		}
		
	    public static String getRoutineType(Routine routine) {

			String moduleName = getModuleName(routine);
			// Triggers are checked first. DB2 procedures give "0", or "-2" inside a module; DB2
			// functions give "1", or "-3" inside a module; anything else gives "-1".
			String result = "0";
			if (isTrigger(routine)) {
				result = "2";
			} else if (isProcedure(routine)) {
				result = "0";
				if (moduleName != null && moduleName.length()>0)
					result = "-2";
			} else if (isUDF(routine)) {
				result = "1";
				if (moduleName != null && moduleName.length()>0)
					result = "-3";
			}else{
				result = "-1";
			}
			
			return result;
		}
	    
	    public static boolean isProcedure(Routine routine) {
		    return routine instanceof DB2Procedure;
		}
	    
	    public static boolean isTrigger(Routine routine) {
			boolean result = false;

			// A routine counts as a trigger if it is the catalog trigger wrapper class or carries
			// routinetype detail "2".
			if (routine.getClass().getName().equals(
					"com.ibm.debug.spd.trigger.util.LUWCatalogTriggerToRoutineWrapper")) {
				result = true;
			} else {
				EAnnotation an = routine
						.getEAnnotation(ROUTINE_ANNOTATION_ROUTINETYPE);
				String type = routine.getEAnnotationDetail(an,
						ROUTINE_ANNOTATION_ROUTINETYPE);
				if (TYPE_TRIGGER.equals(type))
					result = true;
			}
			
			return result;
		}
	    
	    public static boolean isRoutineBuilt(Routine rout){
	    	boolean result = false;
	    	String type = getRoutineType(rout);
		    if(type.equals("-1")){
		    }
		    // A routine counts as built only if it is a DB2 routine with a schema whose first
		    // extended option reports isBuilt.
		    EObjectContainmentEList<DB2ExtendedOptions> originalOptions = null;
		    if(rout instanceof DB2Routine){
		    	if(rout.getSchema() == null) //routines without a schema are not built
		    		return false;
		    	originalOptions = (EObjectContainmentEList<DB2ExtendedOptions>)((DB2Routine)rout).getExtendedOptions();
		    	
		    	if(originalOptions!= null && originalOptions.size()>0) {
			   		 DB2ExtendedOptions option = originalOptions.get(0);
			   		  if(option != null){
			   			  if(option.isBuilt())result = true;
			   		  }
				}
		    	
		    }
		    
		    return result;
	    }

		public static void initBreakPointForRoutine(Routine rout, IResource iFile) {
		  // The routine argument is not used; only the resource matters.
		  initBreakPointForRoutine(iFile);
		}
	    
		public static void initBreakPointForRoutine(IResource iFile) {
		    
			try {

			    SPDSynBreakpointsManager fManager = SPDSynBreakpointsManager.getInstance();
			    // Registers resource to key and key to DB2 version with the breakpoint manager.
			    // Keys whose schema is "null" or empty have their container mapping removed, and
			    // then the breakpoint list is synchronized. Errors are only logged.
			    String routineKey = createRoutineIdentityByIResource(iFile);
			    fManager.putResourceRoutinekeyMapping(iFile, routineKey);
	            IConnectionProfile profile = SPDUtils.getProfileByIResource(iFile);
	            DB2Version ver = DB2Version.getSharedInstance(profile);
	            fManager.putRoutineKeyDB2VersionMapping(routineKey, ver);
	            if(RoutineKeyUtility.getSchemaName(routineKey).equals("null")||RoutineKeyUtility.getSchemaName(routineKey).equals(""))
	            {
	            	fManager.removeContainerMapping(routineKey);
	            }
	            fManager.synchronizeBreakpointList(routineKey, iFile, 1);
			} catch (Exception e) {
				logError(e);
			}
		}	    

		public static void updateBreakPointManagerForPackage(boolean isBuilt, Routine routine, IResource r, EList elements) {
			try {
				
		        // Unbuilt packages are left alone.
		        if(isBuilt){
		    		SPDSynBreakpointsManager fManager = SPDSynBreakpointsManager.getInstance();
		    		String routineKey = createPackageIdentityByIResource(r, elements);
		    		fManager.putResourceRoutinekeyMapping(r, routineKey);
		            
		    		IConnectionProfile profile = SPDUtils.getProfileByIResource(r);
		            DB2Version ver = DB2Version.getSharedInstance(profile);
		            fManager.putRoutineKeyDB2VersionMapping(routineKey, ver);
		            fManager.synchronizeBreakpointList(routineKey, r, 1);
				 }	
			} catch (Exception e) {
				logError(null, e);
			}	
		}
	    
		public static void updateBreakPointManagerForRoutine(Routine routine, IResource r){
	    	try{
	    	// Uses the same built test as isRoutineBuilt, without the schema check, and registers
	    	// and synchronizes just like initBreakPointForRoutine.
	    	if(routine instanceof DB2Routine){

		    	EObjectContainmentEList<DB2ExtendedOptions> originalOptions = (EObjectContainmentEList<DB2ExtendedOptions>)((DB2Routine)routine).getExtendedOptions();
		    	
		    	if(originalOptions!= null	&& originalOptions.size() > 0) {
			   		 DB2ExtendedOptions option = originalOptions.get(0);
			   		 if (option != null) {
			   			 if(option.isBuilt()){
				    		 SPDSynBreakpointsManager fManager = SPDSynBreakpointsManager.getInstance();
				    		 String routineKey = createRoutineIdentityByIResource(r);
				    		 fManager.putResourceRoutinekeyMapping(r, routineKey);
				             IConnectionProfile profile = SPDUtils.getProfileByIResource(r);
				             DB2Version ver = DB2Version.getSharedInstance(profile);
				             fManager.putRoutineKeyDB2VersionMapping(routineKey, ver);
				             fManager.synchronizeBreakpointList(routineKey, r, 1);
			   			 }
			   		  }
			   	}
	    	}
		    	
		    }catch(Exception e){
		    	logError(null, e);
	    	}
	    }
		
		
		public static boolean updatePackageKey2BreakpointSyn(boolean isBuilt, Object o, String type, EList elements) {
		    // Only PL/SQL package types are handled; the result is always true.
		    if(	type.equals(TYPE_PLSQL_PACKAGE) ) {
				IResource r = getIResourceFromRoutine((Routine)o); 
				updateBreakPointManagerForPackage(isBuilt, (Routine) o, r, elements);
		    }
			return true;
		}
		
		public static boolean updateRoutineKey2BreakpointSyn(Object o){
		    // Only DB2 routines are handled, and errors are logged; the result is always true.
		    if(o instanceof Routine) {
		    	try{
					  if(o instanceof DB2Routine){
					    	IResource r = getIResourceFromRoutine((Routine) o); 
					    	updateBreakPointManagerForRoutine((Routine) o, r);
					  }
				}catch(Exception e){
					logError(e);
				}
			}
			return true;
		}  
		
		  public static boolean isPlatformResourceURI(URI uri) {
		    // E.g. platform:/resource/Proj/f.sql is true, and file:/x is false.
		    if (PLATFORM_PROTOCOL.equals(uri.scheme())
		        && PLATFORM_RESOURCE.equals(uri.segment(0))) {
		      return true;
		    } else {
		      return false;
		    }
		  }
		  
		  public static IFile getPlatformFile(URI uri) {
		    if (isPlatformResourceURI(uri)) {
		      String fileString = uri.path();
		      // Strips "/resource", e.g. "/resource/Proj/f.sql" becomes "/Proj/f.sql", a
		      // workspace-relative file path.
		      fileString = fileString.substring(PLATFORM_RESOURCE.length() + 1);
		      return ResourcesPlugin.getWorkspace()
		          .getRoot()
		          .getFile(new Path(fileString));
		    } else {
		      return null;
		    }
		  }		    
	    
	    public static void updateRoutineInfo(IResource iFile, Routine rout, IConnectionProfile profile, String type){
	    	try{
	            addRoutineProfileInfo(iFile, rout, profile, type);
	    	}catch(Exception e){
	    		logError(e);
	    	}
	    }
	    
	    public static IResource getIResourceFromRoutine(Routine rout){
	        URI uri = null;
	        IResource r = null;
	        // A routine not contained in an EMF resource yields null; non-platform URIs are
	        // resolved as file-system locations.
	        Resource routineRes = rout.eResource();
				if (routineRes != null) {
					uri = routineRes.getURI();
					if (isPlatformResourceURI(uri)) {
						r = getPlatformFile(uri);
					} else {
						r = (IResource) ResourcesPlugin.getWorkspace()
								.getRoot().getFileForLocation(
										new Path(routineRes.getURI()
												.toFileString()));
					}
				}
			return r;
	    }
	    
		public static boolean registerPackageElements(Routine pkg,
				IResource res, EList list) {
			// Recreates the map if needed; a later call for the same resource replaces the list.
			if (packageElementsMap == null) {
				packageElementsMap = new HashMap<IResource, EList>();
			}
			packageElementsMap.put(res, list);
			return true;
		}
	    
	    public static void addValidBreakpointLines2Routine(IResource res,
				Routine routine, String linesStr) {
	    	try{
	    	if(routine instanceof DB2Routine){	
	    		 	// Only DB2 routines are handled. Splitting with limit 0 drops trailing empty
	    		 	// entries but keeps empty ones in the middle.
	    		 	String key = createRoutineIdentityByIResource(res);
	    		 	String[] lines = linesStr.split(",",0);
	    		 	List<String> newList = new ArrayList<String>();
	    		 	for(int i = 0; i< lines.length ; i++){
	    		 		if(lines != null && lines.length > 0)
	    		 	    	newList.add(lines[i]);
	    		 	}
			    	SPDSynBreakpointsManager fManager = SPDSynBreakpointsManager.getInstance();
			    	fManager.setValidLines(key, newList);
	    	}else
	    		return;
	    	} catch (Exception e) {

				logError(null, e);
			} 
		}
	    
	    public static List<String> parseValidLinesStr2List(String linesStr){
	    	// Null or empty input gives null; empty entries are dropped, e.g. "3,,7," gives
	    	// ["3","7"].
	    	if( (linesStr == null) || (linesStr.length() <= 0) )
	    			return null;
	    	String[] lines = linesStr.split(",",0);
 		 	List<String> newList = new ArrayList<String>();
 		 	for(int i = 0; i< lines.length ; i++){
 		 		if( (lines[i] != null) && (lines[i].length()>0) )
 		 	    	newList.add(lines[i]);
 		 	}
 		 	return newList;
	    }

		public static void addValidBreakpointLines2Package(IResource res,
				Routine routine, String linesStr, EList elements) {
		    	try{  		    	
	    		 	// A null list is stored when linesStr is null or empty.
	    		 	String key = createPackageIdentityByIResource(res, elements);
	    		 	List<String> newList = parseValidLinesStr2List(linesStr);
			    	SPDSynBreakpointsManager fManager = SPDSynBreakpointsManager.getInstance();
			    	fManager.setValidLines(key, newList);			    	
	    	}catch (Exception e) {
				logError(null, e);
			} 
		}

		public static List<String> getValidBreakpointLines2Routine(IResource res) {
			try {
				createRoutineIdentityByIResource(res);
				SPDSynBreakpointsManager fManager = SPDSynBreakpointsManager.getInstance();
				String routineKey = createRoutineIdentityByIResource(res);

				// Returns the manager's list for the key; any exception gives null.
				List<String> validLines = fManager.getValidLines(routineKey);

				return validLines;
			} catch (Exception e) {

				return null;
			}
		}
		
		public static boolean isDeployTrigger(List routineList){
			
			// True as soon as one trigger routine is found; non-routine entries are skipped.
			boolean result = false;
			if(routineList==null)
				return false;
			for(int index=0; index<routineList.size(); index++){	
				if(routineList.get(index) instanceof Routine){
					if(isTriggerRoutine((Routine)routineList.get(index))){
						result = true;
						break;
					}
				}
			}	
			return result;
		}
	    public static boolean isTriggerRoutine(Routine rout){		
				// Relies only on the routinetype annotation, unlike isTrigger, which also accepts
				// the wrapper class.
				EAnnotation an = rout.getEAnnotation(ROUTINE_ANNOTATION_ROUTINETYPE);
				if(an==null)
					return false;
				String type = rout.getEAnnotationDetail(an, ROUTINE_ANNOTATION_ROUTINETYPE);
				if(TYPE_TRIGGER.equals(type))
					return true;
				return false;
		}


		public static void addValidLines4DebugEditor(IFile file, List<String> lines) {
			// Recreates the map if needed; a later call replaces the list for the file.
			if(validLines4DebugEditor == null)
				validLines4DebugEditor = new HashMap<IFile, List<String>>();
			validLines4DebugEditor.put(file, lines);
		}
		
		public static List<String> getValidLines4DebugEditor(IFile file){
			if(validLines4DebugEditor == null) return null;
			return validLines4DebugEditor.get(file);
		}
		
	   public static void addTypeInfo4DebugEditor(IFile file, int type) {
			if(typeInfo4DebugEditor == null)
				typeInfo4DebugEditor = new HashMap<IFile, Integer>();
			typeInfo4DebugEditor.put(file, type);
	   }
	   
	   /**
	    * Defaults to 0 when the file has no stored type.
	    */
	   public static int getTypeInfo4DebugEditor(IFile file){
		   if(typeInfo4DebugEditor!=null) {
			   Integer type = typeInfo4DebugEditor.get(file);
			   if (type != null)
				   return type;
		   }
		   return 0;
	   }
		
	   public static void addVersionInfo4DebugEditor(IFile file, DB2Version ver) {
			if(versionInfo4DebugEditor == null)
				versionInfo4DebugEditor = new HashMap<IFile, DB2Version>();
			// Stores the version for the file, replacing any earlier one.
			versionInfo4DebugEditor.put(file, ver);
	   }
	   
	   public static DB2Version getVersionInfo4DebugEditor(IFile file){
		   if(versionInfo4DebugEditor == null) return null;
		   return versionInfo4DebugEditor.get(file);
	   }
	   
		public static boolean isInvalidBreakpointExisted(IResource r) {
			try {
				SPDSynBreakpointsManager fManager = SPDSynBreakpointsManager.getInstance();
				String routineKey = createRoutineIdentityByIResource(r);
				// Returns what the synchronization reports; any exception gives false.
				return fManager.synchronizeBreakpointList(routineKey, r, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		
		public static void refreshEditorForValidAnnotation(final boolean isDebuggable,
				final IResource res, final Routine rout, final String title,final String msg) {

			// A null resource does nothing.
			if (res == null) {
				return;
			}
			Display display = Display.getDefault();
			if (display != null) {
				// Runs later on the UI thread. The warning appears only when the routine is
				// debuggable, synchronization reports a result, and both title and msg are
				// non-empty; listeners are attached either way.
				display.asyncExec(new Runnable() {

							@Override
							public void run() {

									if (isDebuggable
											&& SPDUtils.isInvalidBreakpointExisted(res)) {
										if(title != null && !title.isEmpty()
												&& msg != null && !msg.isEmpty()){
											
											String[] buttonLabels;
											buttonLabels = new String[] { IDialogConstants.OK_LABEL };

											int returnCode = -1;
											MessageDialog msgDialog = new MessageDialog(
													Display.getCurrent().getActiveShell(), title,
													null, msg,
													MessageDialog.WARNING, buttonLabels, 0);

											returnCode = msgDialog.open();										
										}
									}
									
									// attach a property listener to every open editor of the resource
									IWorkbenchWindow[] windows = PlatformUI
											.getWorkbench()
											.getWorkbenchWindows();
									for (int i = 0; i < windows.length; i++) {
										IWorkbenchWindow window = windows[i];
										// Only editors on each window's active page are examined.
										IEditorReference[] parts = window
												.getActivePage()
												.getEditorReferences();
										for (int j = 0; j < parts.length; j++) {
											IEditorReference part = parts[j];

											try {
												IEditorInput editorInput = part
														.getEditorInput();
												if (editorInput instanceof FileEditorInput) {
													FileEditorInput fileEditorInput = (FileEditorInput)editorInput;
													
													// getEditor(true) restores the editor if needed so a
													// listener can be attached.
													IEditorPart input = part.getEditor(true);
													IFile file = fileEditorInput
															.getFile();

													// Editors are matched by full path, and each call
													// adds another listener to each match.
													if (file.getFullPath()
															.equals(res
																	.getFullPath())) {

														AutoCompileSuccessPropertyListener listener = new AutoCompileSuccessPropertyListener();
														input.addPropertyListener(listener);
													}

												}
											} catch (PartInitException e) {
												SPDUtils.logError(e);
											} catch (Exception e1) {
												SPDUtils.logError(e1);
											}
										}
									}
								}
						});
				
			}
		}
		
	    public static String getDBNameFromProfile(IConnectionProfile profile){	   
	        // Same URL parsing as getConnectionKey: null when there are fewer than four colon
	        // parts, else the text after the "/" in part 3.
	        String url = SQLXDBUtils.getURL(profile);
            String[] subStrs = url.split(":");
            if(subStrs.length < 4){
            	return null;
            }
            String[] attrs = subStrs[3].split("/");
            return attrs[1];
	    }  
		
	    public static String getDBHostFromProfile(IConnectionProfile profile){	    
	        String url = SQLXDBUtils.getURL(profile);
            String[] subStrs = url.split(":");
            if(subStrs.length < 4){
            	return null;
            }
            // The host is part 2 without its leading "//", e.g. "//h" gives "h".
            return subStrs[2].substring(2);
	    }
    	    
	    public static String getDBPortFromProfile(IConnectionProfile profile){	    
	        String url = SQLXDBUtils.getURL(profile);
            String[] subStrs = url.split(":");
            if(subStrs.length < 4){
            	return null;
            }
            String[] attrs = subStrs[3].split("/");
            // The port is the text before the first "/" in part 3, e.g. "50000/DB" gives "50000".
            return attrs[0];
	    }
}
