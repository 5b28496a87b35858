package com.ibm.debug.spd.plsql;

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
 * This is the plugin class
 */
public class Activator extends AbstractUIPlugin 
{
	/**
	 * Set by the constructor, so getDefault returns null until the platform has created the
	 * plug-in.
	 */
	private static Activator 		instance;
	
	/**
	 * These flags stay false unless the plug-in runs in debug mode and the matching debug option
	 * is exactly "true".
	 */
	public static boolean logging = false;
	public static boolean events = false;
	/**
	 * Assigned only in start while debugging; null otherwise.
	 */
	public static ILog logFile = null;
	/**
	 * Shared monitor object; any code synchronizing on it is serialized across the whole plug-in.
	 */
	public static Object SPDLaunchConfigurationDelegateLock = new Object();

	public static final String PLUGIN_ID = "com.ibm.debug.spd.plsql"; //$NON-NLS-1$
	
	/**
	 * The constructor
	 */
	public Activator() 
	{
		instance = this;
	}

	/**
	 * Returns the debugging ui plugin
	 * 
	 */
	public static Activator getDefault() 
	{
		return instance;
	}

	/**
	 * Returns the plugin identifier for this plugin
	 * 
	 */
	public static String getPluginID()
	{
		return PLUGIN_ID;
	}
	
	public static Bundle getPluginBundle()
	{
		return Platform.getBundle(getPluginID());
	}

    /**
     * Returns the active workbench window.
     * 
     * @return the active workbench window
     */
    public static IWorkbenchWindow getActiveWorkbenchWindow()
    {
        // Fails with NullPointerException if the plug-in has not been created; the workbench
        // returns null when no window is active.
        return getDefault().getWorkbench().getActiveWorkbenchWindow();
    }

    /**
     * Get the shell of the active workbench window
     */ 
    public static Shell getActiveWorkbenchShell()
    {
    	return getActiveWorkbenchWindow().getShell();
    }
    
    /**
     * Get the Shell of the IWorkbenchWindow, and if there are no IWorbenchWindows, 
     * return null
     */
    public Shell getShell()
    {    
    	IWorkbench workbench = getWorkbench();
    		
   		// Returns null when there is no workbench, no open window, or the first window's shell is
   		// disposed; only the first window is consulted.
   		if (workbench != null)
   		{  
   			IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();			
   			if (windows != null && windows.length > 0)   		
   			{  		
   				Shell shell = windows[0].getShell();
   				if (!shell.isDisposed()) {
   					return shell;
   				}
   			}
   		}
   		 	    
    	return null;	
    }

	public static IResource getResource()
	{
		IResource resc = null;
		
		// Always the workspace root, never a project or file.
		resc = ResourcesPlugin.getWorkspace().getRoot();	

		return resc;
	}
	

	 /**
     * Returns the debug target of the current selection in the Debug view, or <code>null</code> if none.
     * 
     * @return A debug target, or <code>null</code>.
     */
    public static IDebugTarget getCurrentDebugTarget() {
		try{
	        // A null window or selection surfaces as NullPointerException and ends in the catch
	        // below, which logs it and returns null.
	        IWorkbenchWindow window= getActiveWorkbenchWindow();
			ISelection selection = window.getSelectionService().getSelection("org.eclipse.debug.ui.DebugView"); //$NON-NLS-1$
			Object elem = ((IStructuredSelection) selection).getFirstElement();
			// A selected launch is replaced by its debug target, so launches and their child
			// elements both resolve to a target.
			if (elem instanceof ILaunch)
				elem = ((ILaunch)elem).getDebugTarget();
			if (elem instanceof IDebugElement)
			{
				Object dbgtarget = ((IDebugElement)elem).getDebugTarget();
				if(dbgtarget!=null && dbgtarget instanceof IDebugTarget)
				{
					return (IDebugTarget)dbgtarget;
				}
				else
				{
					return null;
				}
				
			}
		}catch(NullPointerException e)
		{
			
			SPDUtils.logError(e);
			return null;
		}
		return null;
    }
    
    /**
     * Determine whether there is an active SPDDebugTarget, meaning that there is an active session
     * that has not yet terminated
     */
    public static boolean isActive()
    {
        // Only SPD targets count; terminated ones and targets of other debuggers are ignored.
        IDebugTarget[] targets = DebugPlugin.getDefault().getLaunchManager().getDebugTargets();
    	for (int i=0; i < targets.length; i++)
		{
			if ((targets[i] instanceof SPDDebugTarget) && !targets[i].isTerminated())
		    	return true;
		}
		
		return false;
    }
    
	/* (non-Javadoc)
	 * Method declared on Plugin.
	 */
	protected void initializeDefaultPluginPreferences() 
	{
	}

	/** 
	 * This method is called upon plug-in activation
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception 
	{
		super.start(context);
		
		// Debug options are read only in debug mode; a missing option leaves the default false.
		if (isDebugging()) {
			logFile = getLog();
			
			// Get event debugging option

			String test = Platform.getDebugOption(getPluginID()
					+ "/debug/events"); //$NON-NLS-1$
			if (test != null) {
				Activator.events = test.equals("true"); //$NON-NLS-1$
			}
			
			// Get logging option

			test = Platform.getDebugOption(getPluginID() + "/debug/logging"); //$NON-NLS-1$
			if (test != null) {
				Activator.logging = test.equals("true"); //$NON-NLS-1$
			}

		}
		
		// Scheduled rather than run here, so start can return before the images exist.
		initializeImageRegistry();
		
		SPDUtils.logText("registry initialized"); //$NON-NLS-1$	

		SPDUtils.logText("SPD plugin loaded"); //$NON-NLS-1$
	}
	
    private void initializeImageRegistry() 
    {
    	// Runs on the UI thread because creating images needs the display.
    	UIJob imageRegistry = new UIJob("Setup Image Registry")	 //$NON-NLS-1$
		{
			public IStatus runInUIThread(IProgressMonitor monitor) 
			{
				SPDUtils.initializeImageRegistry();
				
				// nothing to update
				return Status.OK_STATUS;
			}
		};
		imageRegistry.schedule();		
    }
    
	/**
	 * Pop up an error dialog with given message.  This method can be called from any other threads.
	 */
	public static void reportError(final String msg)
	{
		// asyncExec queues the dialog on the UI thread and returns at once, which is why any
		// thread may call this.
		Activator.getDefault().getWorkbench().getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				MessageDialog.openError(Activator.getDefault().getShell(), SPDMessages.ErrorDialog_title, msg);
			}
		});
	}
	
	public static String getUniqueIdentifier() 
	{
		return getDefault().getBundle().getSymbolicName();
	}
	
	public void writeLog(int severity, int code, String message, Throwable exception) 
	{
		// A null message is logged as empty text instead of being passed on.
		if (message == null) {
			message = ""; //$NON-NLS-1$
		}
		ILog log = getLog();
		log.log(new Status(severity, getPluginID(), code,message, exception));
	}
}
