package com.ibm.debug.spd.sql;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {
	
	// The shared instance
	private static Activator instance;
	
	/**
	 * Both flags stay false unless the plug-in runs in debug mode and the matching debug option is
	 * set.
	 */
	public static boolean logging = false;
	public static boolean events = false;
	public static ILog logFile = null;
	
	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.debug.spd.sql";

	/**
	 * The constructor
	 */
	public Activator() {
		super();
		// getDefault returns null until the platform has constructed this plug-in.
		instance = this;
	}

	/** 
	 * Returns the shared instance
	 */
	public static Activator getDefault() {
		return instance;
	}

	/** 
	 * Returns the plug-in ID
	 */
	public static String getPluginID() {
		return PLUGIN_ID;
	}
	
	/** 
	 * Returns the plug-in bundle reference
	 */
	public static Bundle getPluginBundle() {	
		return Platform.getBundle(getPluginID());
	}

	
	/*
	 * No default preferences are set.
	 * 
	 * @see org.eclipse.core.runtime.Plugin#initializeDefaultPluginPreferences()
	 */
	protected void initializeDefaultPluginPreferences() {
	}
	
	public void start(BundleContext context) throws Exception {
		super.start(context);	
		
		// load debugging options.
		if (isDebugging()) {
			// logFile is assigned only in debug mode, so outside it logFile stays null.
			logFile = this.getLog();
			String test = Platform.getDebugOption(Activator.getPluginID() + "/debug/events");
			// A missing option leaves the flag unchanged. Any value other than exactly "true"
			// clears it.
			if (test != null)
				events = test.equals("true");
				
			test = Platform.getDebugOption(Activator.getPluginID() + "/debug/logging");
			if (test != null)
				logging = test.equals("true");					
		}				
	}

}
