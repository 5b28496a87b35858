/*
 * Acts as the plug-in's activator and keeps plug-in-wide state in static fields: the logging and
 * event flags, the log handle and the single instance set by the constructor. start fills the log
 * handle, reads debug options into the flags when the platform runs in debug mode, registers the
 * instance as an OSGi DebugOptionsListener and creates the breakpoint manager. stop cleans that
 * manager up, and optionsChanged later rewrites the logging flag. The static workbench helpers
 * reach the workbench through getDefault, so they depend on the constructor having run first.
 */
package com.ibm.debug.spd.common;

import com.ibm.debug.spd.common.internal.core.SPDCommonBreakpointManager;
import com.ibm.debug.spd.common.internal.core.SPDCommonUtils;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.service.debug.DebugOptions;
import org.eclipse.osgi.service.debug.DebugOptionsListener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/* 
 *  
 * SPDCommonPlugin represents the <code>Activator</code> class for the
 * debug plugin.  It is responsible for handling plugin lifecycle events
 * and maintaining plugin-wide state.
 */                                               
public class SPDCommonPlugin extends AbstractUIPlugin implements DebugOptionsListener
{
    /**
     * Debug flag that enables logging.
     */
    public static boolean logging = false;
    /**
     * Set in start from the "<plugin id>/debug/events" option, and only when the plug-in runs in
     * debug mode; otherwise it stays false.
     */
    public static boolean events = false;
    /**
     * Assigned from getLog in start, so it is null until the plug-in has started.
     */
    public static ILog logFile = null;

    /**
     * Identifiers
     */
    public static final String PLUGIN_ID = "com.ibm.debug.spd.common"; //$NON-NLS-1$
    /**
     * Serves both as the listener's symbolic name at registration and as the option prefix read in
     * optionsChanged.
     */
    public static final String FUNCTION_NAME = "Routine_Debugger";

    /*
     * Breakpoint manager for the plugin
     */
    private SPDCommonBreakpointManager fBPManager;

    
    /**
     * Holds the last constructed instance; getDefault returns null until the constructor has run.
     */
    static private SPDCommonPlugin instance = null; // singleton
    
    /**
     * Public constructor.  Stores instance as a singleton.
     */                                                     
    public SPDCommonPlugin()
    {
        instance = this;
    }
    
    /**
     * Returns the singleton instance of this class.
     *
     * @return instance singleton plug-in instance
     */
    public static SPDCommonPlugin getDefault()
    {
        return instance;
    }

    public static String getPluginID ()
    {
	// Returns the same text as PLUGIN_ID.
	return "com.ibm.debug.spd.common";
    }

    public static Bundle getPluginBundle()
    {
        return Platform.getBundle(getPluginID());
    }


    public static org.eclipse.ui.IWorkbenchWindow getActiveWorkbenchWindow()
    {
        return getDefault().getWorkbench().getActiveWorkbenchWindow();
    }
    
    public static Shell getActiveWorkbenchShell()
    {
        return getActiveWorkbenchWindow().getShell();
    }
    
    /**
     * Return a Shell.
     */
    public org.eclipse.swt.widgets.Shell getShell()
    {
        org.eclipse.ui.IWorkbench wb = getWorkbench();
        if (wb != null) {
            org.eclipse.ui.IWorkbenchWindow[] windows = wb.getWorkbenchWindows();
            if (windows != null && windows.length > 0) {
                // Uses the first open window rather than the active one, and gives null when there
                // is no window or its shell is already disposed.
                org.eclipse.swt.widgets.Shell shell = windows[0].getShell();
                if (!shell.isDisposed())
                    return shell;
            }
        }
        return null;
    }    
    
    public static org.eclipse.core.resources.IResource getResource()
    {
        return org.eclipse.core.resources.ResourcesPlugin.getWorkspace().getRoot();
    }

    public static SPDRunToLineObject getCurrentRunToLineObject()
    {
        try
        {
            // Reads the selection of the Debug view specifically, whichever part is active.
            ISelection selection = SPDCommonPlugin.getActiveWorkbenchWindow().getSelectionService().getSelection( "org.eclipse.debug.ui.DebugView" ); //$NON-NLS-1$
            if ( selection == null )
            {
            	return null;
            }
            Object element = ((IStructuredSelection )selection).getFirstElement();
            if ( element instanceof ILaunch )
            {
            	// A selected launch is replaced by its debug target, so selecting either the
            	// launch or its target gives the same result.
            	element = ((ILaunch) element).getDebugTarget();
            }
            // Only an element that is both a debug element and a run-to-line object is returned;
            // an empty selection gives a null element and so returns null.
            if ( element instanceof IDebugElement == false )
            {
            	return null;
            }
            if ( element instanceof SPDRunToLineObject == false )
            {
            	return null;
            }
            return (SPDRunToLineObject)element;
        }
        catch ( NullPointerException e )
        {
        	// A null anywhere along the chain, such as no active window, ends here and yields null
        	// instead of an error.
        	return null;
        }
    }

	/* (non-Javadoc)
	 * Method declared on Plugin.
	 */
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        logFile = getLog();

        // See if we are logging some informations
        if (this.isDebugging()) 
        {        
            // A missing option leaves the flag at its current value.
            String test = Platform.getDebugOption(this.getPluginID() + "/debug/events");
            if (test != null)
                events = test.equals("true");
            test = Platform.getDebugOption(this.getPluginID() + "/debug");
            if (test != null)
                logging = test.equals("true");

        }
        
        // Register as a DebugOptionsListener so we are alerted when debug
    	// options change
        Dictionary<String, String> props = new Hashtable<String, String>(4);
        // The symbolic name ties this listener to options under FUNCTION_NAME, the prefix that
        // optionsChanged reads.
        props.put("listener.symbolic.name", FUNCTION_NAME); //$NON-NLS-1$
        context.registerService(DebugOptionsListener.class.getName(), this, props);
                
        // Instantiate the breakpoint manager
        fBPManager = new SPDCommonBreakpointManager();

        // Log text
        SPDCommonUtils.logText("SPD plugin loaded");
    }


    /* (non-Javadoc)
	 * Method declared on Plugin.
	 */
	public void stop(BundleContext context) throws Exception
    {
        super.stop(context);
        // The manager is null if start did not reach its creation, so this check keeps stop from
        // failing on it.
        if(fBPManager != null) {
            fBPManager.cleanUp();
        }
    }

    /**
     * Updates the logging flag when the debug options change.
     */
	public void optionsChanged(DebugOptions options)
	{
		// Reads FUNCTION_NAME + "/debug" with false as the default, then writes the result to
		// PLUGIN_ID + "/debug", the key that start reads, so both keys agree afterwards.
		SPDCommonPlugin.logging = options.getBooleanOption(FUNCTION_NAME + "/debug", false);
		options.setOption(PLUGIN_ID + "/debug", String.valueOf(SPDCommonPlugin.logging));
	}

}
