package com.ibm.debug.breakpoints.java.tracepoint.internal;

import com.ibm.debug.breakpoints.java.tracepoint.internal.core.ITracepointErrorListener;
import com.ibm.debug.breakpoints.java.tracepoint.internal.core.TracepointEventMgr;
import com.ibm.debug.breakpoints.java.tracepoint.internal.ui.TracepointErrorHandler;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator loads the tracepoint plugin.
 *
 */
public class Activator extends AbstractUIPlugin {

	// The plugin ID
	public static final String PLUGIN_ID = "com.ibm.debug.breakpoints.java.tracepoint"; //$NON-NLS-1$

	// currently active plugin instance
	private static Activator plugin;
	
	// error listener
	// this listener handles errors emitted from evaluating the breakpoint expression
	private static ITracepointErrorListener errorlistener = new TracepointErrorHandler();

	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// The base class must finish starting before this instance is published through getDefault
		// and before the error listener is registered.
		super.start(context);
		plugin= this;
		
		// add the error listener for the breakpoint when the plugin loads
		TracepointEventMgr.EVENT_MGR.addErrorListener(errorlistener);
	}


	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// need to remove the error listener before the plugin is removed from OSGi
		TracepointEventMgr.EVENT_MGR.removeErrorListener(errorlistener);
		// Cleared before the base class stops, after the listener is removed, so no error reaches
		// a stopping plugin and getDefault returns null during shutdown.
		plugin= null;
		super.stop(context);
	}
	
	/**
	 * Returns the active plugin instance
	 */
	public static Activator getDefault() {
		// Null before start and after stop.
		return plugin;
	}
}
