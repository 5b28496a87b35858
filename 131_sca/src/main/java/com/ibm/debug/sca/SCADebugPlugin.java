/*
 * Plugin class that keeps one static reference to the running instance and owns a single debug
 * manager and a single workbench adapter. start registers the manager both as a debug event
 * listener and as a workspace resource change listener. Only when platform debugging is on does it
 * then read two trace options into static flags. stop removes both listeners and clears the static
 * instance before delegating to the superclass.
 */
package com.ibm.debug.sca;

import com.ibm.debug.sca.internal.model.SCADebugElementWorkbenchAdapter;
import com.ibm.debug.sca.internal.model.SCADebugManager;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.ui.DebugElementWorkbenchAdapter;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * This is the top level code for the SCA Debug bundle.
 */
public class SCADebugPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.debug.sca";
	/**
	 * Set by the constructor and cleared in stop, so getDefault returns null before construction
	 * and after stop.
	 */
	private static SCADebugPlugin plugin;

	/**
	 * Both trace flags stay false, and logFile stays null, unless start finds debugging enabled; a
	 * flag becomes true only when its option is exactly the text "true".
	 */
	public static boolean logging = false;
	public static boolean events = false;
	public static ILog logFile = null;
	
	private SCADebugManager debugManager = new SCADebugManager();
	private DebugElementWorkbenchAdapter scaWorkbenchAdapter = new SCADebugElementWorkbenchAdapter();

    public SCADebugPlugin() {
    	plugin = this;
    }

	public static String getPluginID() {
		return PLUGIN_ID;
	}

	public static Bundle getPluginBundle() {
		return Platform.getBundle(getPluginID());
	}
	
	public SCADebugManager getDebugManager() {
		return debugManager;
	}
	
	public DebugElementWorkbenchAdapter getWorkbenchAdapter() {
		return scaWorkbenchAdapter;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		DebugPlugin.getDefault().addDebugEventListener(debugManager);
        ResourcesPlugin.getWorkspace().addResourceChangeListener(debugManager);
        // Check to see if SCA Debug tracing is turned on
        if (isDebugging()) {
        	logFile = getLog();
        	String id = getPluginID();
        	// A missing option comes back as null and leaves the flag at its current value instead
        	// of resetting it.
        	String test = Platform.getDebugOption(id + "/debug/events");
        	if (test != null)
        	    events = test.equals("true");
        	test = Platform.getDebugOption(id + "/debug/logging");
        	if (test != null)
        	    logging = test.equals("true");        	
        }
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		DebugPlugin.getDefault().removeDebugEventListener(debugManager);
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(debugManager);
		// Cleared before the superclass stop, so any later getDefault call returns null.
		plugin = null;
		super.stop(context);
	}
	
	public static void log(IStatus status) {
    	// Goes through getDefault, so calling this before construction or after stop throws a
    	// NullPointerException.
    	getDefault().getLog().log(status);
    }
    
	/**
	 * Get the singleton instance of the SCADebugPlugin class.
	 * @return The singleton instance of the SCADebugPlugin class.
	 */
    public static SCADebugPlugin getDefault() {
    	return plugin;
    }
}
