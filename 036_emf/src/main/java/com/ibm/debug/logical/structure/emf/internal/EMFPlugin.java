package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The logical structures for EMF plugin.
 */
public class EMFPlugin extends AbstractUIPlugin {

	// The shared instance.
	private static EMFPlugin plugin;
	
	/**
	 * If true, trace logging is enabled for this plug-in. For use with <code>{@link #isLogging()}</code>.
	 */
	private static boolean fLogging = false;
	
	/**
	 * Constructs the EMFPlugin.
	 */
	public EMFPlugin() {
		// The shared instance is set when the platform builds the plug-in; until then getDefault
		// returns null.
		plugin = this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
        // The trace option key is the plug-in id plus "/debug/logging". Only the exact text "true"
        // turns logging on; a missing option leaves it off.
        String test = Platform.getDebugOption(getPluginId() + "/debug/logging"); //$NON-NLS-1$
        if (test != null) {
        	fLogging = test.equals("true") ? true : false; //$NON-NLS-1$
        }
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static EMFPlugin getDefault() {
		return plugin;
	}
	
	public static String getPluginId() {
		return "com.ibm.debug.logical.structure.emf"; //$NON-NLS-1$
	}
	
	/**
	 * Returns whether trace information should be logged.
	 * @return <code>true</code> if logging is enabled, <code>false</code> otherwise.
	 */
	public static boolean isLogging() {
		return fLogging;
	}
	
	/**
	 * Returns the bundle this plug-in represents.
	 * 
	 * @return the plug-in bundle or <code>null</code> if the plug-in cannot be accessed.
	 */
	public static Bundle getPluginBundle() {
		// Looked up by the fixed id, so this does not depend on getDefault.
		return Platform.getBundle(getPluginId());
	}
	
	
}
