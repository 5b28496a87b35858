/*
 * Serves as the plugin's activator and shared access point: the platform constructs it once, start
 * reads debug options, schedules image setup and logs, and static helpers then reach the
 * workbench, the workspace and the debug launch manager through the stored instance. The public
 * static flags and log handle are global state read elsewhere. It also posts error dialogs, writes
 * log entries, sets default preferences and looks up icons.
 */
package com.ibm.debug.spd.oracle.internal.core;

import java.net.URL;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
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
public class StoredProcedureDebugger extends AbstractUIPlugin {
	//The shared instance.
	private static StoredProcedureDebugger instance;
	
    //Debug
	public static boolean logging = false;
	/**
	 * Both this flag and logging above are set in start only when the plugin is in debug mode and
	 * the matching option reads exactly "true"; otherwise they stay false.
	 */
	public static boolean events = false;
    /**
     * Stays null outside debug mode, since start assigns it only then.
     */
    public static ILog logFile = null;
    public static Object SPDLaunchConfigurationDelegateLock = new Object();
    public static final String PLUGIN_ID = "com.ibm.debug.spd.oracle"; //$NON-NLS-1$
    
	/**
	 * The constructor.
	 */
	public StoredProcedureDebugger() {
		super();
		// The platform creates the activator, so getDefault returns null until this constructor
		// has run.
		instance = this;
	}

	/**
	 * Returns the shared instance.
	 */
	public static StoredProcedureDebugger getDefault() {
		return instance;
	}

	public static String getPluginID() {
		return PLUGIN_ID;

	}

	public static Bundle getPluginBundle() {
		return Platform.getBundle(getPluginID());
	}

	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		// The workbench gives no active window when called off the UI thread, so this and
		// getActiveWorkbenchShell expect to run on the UI thread with a window open.
		return getDefault().getWorkbench().getActiveWorkbenchWindow();
	}

	public static Shell getActiveWorkbenchShell() {
		return getActiveWorkbenchWindow().getShell();
	}

	public static final IPath ICONS_PATH = new Path("icons"); //$NON-NLS-1$
	
	/**
	 * @return The top level parent workbench for this plugin
	 */
	public Shell getShell() {
		// use the shell of the first workbench window, if it is not disposed
		IWorkbench workbench = getWorkbench();
		if (workbench != null) {
			IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
			if (windows != null && windows.length > 0) {
				Shell shell = windows[0].getShell();
				// A disposed first shell is not returned; later windows are not tried and the
				// method falls through to null.
				if (!shell.isDisposed())
					return shell;
			}
		}
		return null;
		
	}
	
	public static IResource getResource(){
	    return ResourcesPlugin.getWorkspace().getRoot();
	}
	
    public static IDebugTarget getCurrentDebugTarget()
    {
    	try
    	{
    		// A missing active window or a null selection, as when the Debug view is not open,
    		// throws NullPointerException here, which the catch turns into a null result.
    		ISelection selection = getActiveWorkbenchWindow().getSelectionService().getSelection("org.eclipse.debug.ui.DebugView"); //$NON-NLS-1$
	        Object elem = ((IStructuredSelection)selection).getFirstElement();
	        // A selected launch is swapped for its debug target, so launches and other debug
	        // elements both resolve through getDebugTarget below.
	        if ( elem instanceof ILaunch )
	            elem = ((ILaunch)elem).getDebugTarget();
	        if ( ! (elem instanceof IDebugElement) )
	          return null;
	        IDebugTarget dbgtarget = ((IDebugElement)elem).getDebugTarget();
	        if ( dbgtarget == null || ! (dbgtarget instanceof IDebugTarget) )
	          return null;
	        return dbgtarget;
    	}
    	catch (NullPointerException e)
    	{
    		// ignore
    	}
    	
    	return null;
    }
    
	public static boolean isActive() {
	   IDebugTarget[] targets = DebugPlugin.getDefault().getLaunchManager().getDebugTargets();
	   for (int i = 0; i < targets.length; i++) {
	       	// Only targets of this debugger that are not terminated count, and one such target is
	       	// enough to return true.
	       	if (targets[i] instanceof SPDDebugTarget && (!targets[i].isTerminated())) {
	       	    return true;

	       	}
	   }
	   return false;
	}
	
    /**
     * These defaults apply only where no value has been stored; for example maximumVarSize reads
     * 128 until changed.
     */
    protected void initializeDefaultPluginPreferences() {
       // Set defaults for SPD-specific debugger preferences
       getPluginPreferences().setDefault("SPDPreferences.inactivityTimeout", 300); //$NON-NLS-1$
       getPluginPreferences().setDefault("SPDPreferences.maximumVarSize", 128); //$NON-NLS-1$
       getPluginPreferences().setDefault("SPDPreferences.detailsPaneLineLength",72); //$NON-NLS-1$
       getPluginPreferences().setDefault("SPDPreferences.serverTraceLevel",0); //$NON-NLS-1$
       getPluginPreferences().setDefault("SPDPreferences.useImplicitSessionManager", true); //$NON-NLS-1$
       getPluginPreferences().setDefault("SPDPreferences.implicitSessionManagerPort", ""); //$NON-NLS-1$ //$NON-NLS-2$
       getPluginPreferences().setDefault("SPDPreferences.sessionManagerTimeout", 30); //$NON-NLS-1$
    }

	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		if (isDebugging()) {
            logFile = getLog();

            String test = Platform.getDebugOption(getPluginID()+"/debug/events"); //$NON-NLS-1$
            if (test != null) events = test.equals("true"); //$NON-NLS-1$
            test = Platform.getDebugOption(getPluginID()+"/debug/logging"); //$NON-NLS-1$
            if (test != null) logging = test.equals("true"); //$NON-NLS-1$
		}
		
		// Image setup is only scheduled here and runs later on the UI thread, so images may not
		// yet be registered when start returns or when the next log line is written.
		initializeImageRegistry();
		
		SPDUtils.logText("registry initialized"); //$NON-NLS-1$

		SPDUtils.logText("SPD plugin loaded"); //$NON-NLS-1$
	}
	
	private void initializeImageRegistry() {
		// Initialize our image registry in a UI job
		UIJob job = new UIJob("Setup Image Registry") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				SPDUtils.initializeImageRegistry();
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

    public static void reportError(final String msg){
        // The dialog is posted asynchronously to the display thread, so callers may be on any
        // thread.
        getDefault().getWorkbench().getDisplay().asyncExec(new Runnable() {
            public void run() {
                // The shell is looked up when the dialog runs on the display thread, not when
                // reportError is called.
                MessageDialog.openError(getDefault().getShell(), SPDMessages.ErrorDialog_title, msg);
            }
        });
    }
    
    public static String getUniqueIdentifier() {
        return getDefault().getBundle().getSymbolicName();
    }
    
    public  void writeLog(
            int severity,
            int code,
            String message,
            Throwable exception) {
            // Entries go to this plugin's log under its id, and a null message is logged as an
            // empty string.
            if (message == null) message = "";
            getLog().log(new Status(severity, getPluginID(), code, message, exception));
    }
    
    public ImageDescriptor getImageDescriptor(String key) {
        IPath path = ICONS_PATH.append(key + ".gif"); //$NON-NLS-1$
        // For key "abc" this looks up icons/abc.gif in the bundle; FileLocator.find returns null
        // if no such file exists.
        URL imageURL = FileLocator.find(getBundle(), path, null);
        return ImageDescriptor.createFromURL(imageURL);
    }
}
