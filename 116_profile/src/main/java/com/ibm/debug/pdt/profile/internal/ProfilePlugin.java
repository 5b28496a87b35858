package com.ibm.debug.pdt.profile.internal;

import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.osgi.service.debug.DebugOptions;
import org.eclipse.osgi.service.debug.DebugOptionsListener;
import org.eclipse.osgi.service.debug.DebugTrace;
import org.osgi.framework.BundleContext;

public class ProfilePlugin extends Plugin implements DebugOptionsListener 
{
	private static final Object fTraceLock = new Object();
	private static DebugTrace fTrace = null;
	
	/**
	 * This method is called upon plug-in activation
	 */	
	@Override
	public void start(BundleContext context) throws Exception {
		// Register for debug options changes
	    Hashtable<String, String> props = new Hashtable<String, String>(4);
	    // Scoping the listener to this plugin's ID limits optionsChanged to this bundle's debug
	    // options.
	    props.put( DebugOptions.LISTENER_SYMBOLICNAME, LogUtils.getPluginId());
	    context.registerService( DebugOptionsListener.class.getName(), this, props);		
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	@Override
	public void stop(BundleContext context) throws Exception 
	{
	}

	@Override
	public void optionsChanged(DebugOptions options) {
		synchronized (fTraceLock) {
			// Only the first callback creates the trace; later option changes keep the same
			// instance.
			if (fTrace == null) {
				fTrace = options.newDebugTrace(LogUtils.getPluginId());
			}
		}
	}
	
	/**
     * Returns this plug-in's trace file handle.
     * @return trace file handle
     */
    public static DebugTrace getTrace() {
    	// Null until optionsChanged has run at least once.
    	return fTrace;
    }
}
