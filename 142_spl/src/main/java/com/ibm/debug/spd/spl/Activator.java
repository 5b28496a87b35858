package com.ibm.debug.spd.spl;

import com.ibm.debug.spd.internal.core.SPDDebugTarget;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDUtils;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.progress.UIJob;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class Activator extends AbstractUIPlugin
{
	/**
	 * Both flags stay false unless the bundle runs in debug mode and the matching debug option is
	 * exactly "true".
	 */
	public static boolean  logging = false; 
	public static boolean  events  = false;
	
	public static ILog logFile = null;
		
	// Class objects used to synchronize on getting debug target for a launch config dialog
	public static Object SPDLaunchConfigurationDelegateLock = new Object();
	
	public static final String PLUGIN_ID = "com.ibm.debug.spd.plsql";

	// The shared instance.
	private static Activator instance;
	
	/**
	 * The constructor.
	 */
	public Activator()
	{
		// The platform creates this instance, so getDefault() returns null until the constructor
		// has run.
		instance = this;
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault()
	{
		return instance;
	}
	
	public static String getPluginID()
	{
		return PLUGIN_ID;
	}
	
	public static Bundle getPluginBundle() {
	    return Platform.getBundle(getPluginID());
	  }

	public static IWorkbenchWindow getActiveWorkbenchWindow() {
	    // The active window can be null, for example off the UI thread, and then this call and
	    // getActiveWorkbenchShell() throw NullPointerException.
	    return getDefault().getWorkbench().getActiveWorkbenchWindow();
	  }

  	public static Shell getActiveWorkbenchShell() {
  		return getActiveWorkbenchWindow().getShell();
  	}
  	
    public Shell getShell() {
      IWorkbench workbench = getWorkbench();
      if (workbench != null) {
        IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
        if (windows != null && windows.length > 0) {
          // Only the first workbench window is used. The result is null when there is no
          // workbench, no window, or a disposed shell.
          Shell shell = windows[0].getShell();
          if (!shell.isDisposed())
            return shell;
        }
      }
      return null;
    }
    
	public static IResource getResource()
	{
		return ResourcesPlugin.getWorkspace().getRoot();
	}
	
	/**
	 * Get current debug target having focus.
	 * Only the first element of the debug view selection is considered.
	 * 
	 * @return  IDebugTarget  the SPD debug target which has focus
	 */
	public static IDebugTarget getCurrentDebugTarget()
	{
		 // A null window, selection service or selection ends up here as a NullPointerException,
		 // which is logged and answered with null.
		 try{
	        ISelection selection = getActiveWorkbenchWindow().getSelectionService().getSelection("org.eclipse.debug.ui.DebugView"); //$NON-NLS-1$
	        Object elem = ((IStructuredSelection)selection).getFirstElement();
	        // A selected launch is replaced by its debug target. A launch without one gives null,
	        // which then fails the next check.
	        if (elem instanceof ILaunch)
	             elem = ((ILaunch)elem).getDebugTarget();
	        if (!(elem instanceof IDebugElement))
	             return null;

	        IDebugTarget dbgtarget = ((IDebugElement)elem).getDebugTarget();
	        if(dbgtarget != null)
	        {
	        	if (dbgtarget instanceof IDebugTarget)
	            {
	                return dbgtarget;
	            }
	        }
		 } catch(NullPointerException ex) { 
			 SPDUtils.logError(ex);
		 }
		 
		 return null;
	}

/**
 * Return status of SPD debugger 
 * <P> Checks the launches for any active SPD debug targets that have not
 * been terminated.
 * 
 * @return boolean - TRUE means SPD debugger is running, FALSE if SPD debugger is not running
 */	
public static boolean isActive()
{
	IDebugTarget[] targets= DebugPlugin.getDefault().getLaunchManager().getDebugTargets();
	for (int i= 0; i < targets.length; i++) 
	{
		// Only SPD targets count, so sessions of other debuggers never make this true.
		if (targets[i] instanceof SPDDebugTarget && ! targets[i].isTerminated())
		{
			return true;
		}
	}
	return false;
}


	/**
	 * Set the preferences for the plug-in to their default values.
	 */
	protected void initializeDefaultPluginPreferences()
	{
	}

	public void start(BundleContext context) throws Exception 
	{
		super.start(context);
		
		// Check if debug option is enabled 
		if (isDebugging())
		{
			// Gets the plug-in's log file, or creates it if none already exists.
			logFile = getLog();
			
			// The keys are built from PLUGIN_ID, for example
			// "com.ibm.debug.spd.plsql/debug/events". A missing option keeps the default, and any
			// other value sets false.
			String test = Platform.getDebugOption(getPluginID() + "/debug/events");
			if(test != null)
			{
			  events = test.equals("true");
			}
			
			test = Platform.getDebugOption(getPluginID() + "/debug/logging");
			if(test != null)
			{
			  logging = test.equals("true");
			}
		}
		
		initializeImageRegistry();
		SPDUtils.logText("registry initialized");
		
		SPDUtils.logText("SPD plugin loaded");
	}
	
	private void initializeImageRegistry()
	{
		// The registry has to be set up on the UI thread, and start() may run elsewhere. The job
		// runs later, so "registry initialized" is logged before the registry actually exists.
		UIJob job = new UIJob("Setup Image Registry") {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) 
			{	
				// the image registry is initialized in the UI thread
				SPDUtils.initializeImageRegistry();
				return Status.OK_STATUS;
			}
		
		};
		
		job.schedule();
		
	}	
	
	public static void reportError(final String msg)
	{
		// The dialog opens asynchronously on the display thread, so callers on any thread return
		// before it is shown.
		getDefault().getWorkbench().getDisplay().asyncExec(new Runnable()
		   {
		     public void run()
		     {
				MessageDialog.openError(Activator.getDefault().getShell(),
						 SPDMessages.ErrorDialog_title, msg);
		     }
		   }); // end runnable
	}
	
	/**
	 * Returns the unique identifier for this plugin.
	 */
	static public String getUniqueIdentifier() {
		Bundle bundle = Activator.getDefault()
					 	  .getBundle();
		return bundle.getSymbolicName();
	}
	
	/**
	 * Writes an entry to the plugin's log; a null message is logged as empty.
	 */
	public void writeLog(final int msgSeverity, final int infoCode, String msg, Throwable ex)
	{
		getLog().log(new Status(msgSeverity, getPluginID(), infoCode, (msg == null) ? "" : msg, ex)); //$NON-NLS-1$
	}	
}
