package com.ibm.debug.spd.java.internal.core;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class JavaStoredProcedureDebugger extends AbstractUIPlugin
{	
	// instance
	private static JavaStoredProcedureDebugger instance;
	
	// public properties local to debug platform
	public static boolean logging = false;
	public static boolean events = false;
	
	// log file
	public static ILog logFile = null;
	
	// plugin ID
	public static final String PLUGIN_ID = "com.ibm.debug.spd.java";
	
	/**
	 * Constructor.  Sets the singleton instance.
	 */
	public JavaStoredProcedureDebugger() 
	{
		super();
		// getDefault returns null until the platform constructs this plugin, and each later
		// construction replaces the instance.
		instance = this;
	}
	
	/**
	 * Gets the singleton instance.
	 * @return singleton instance
	 */
	public static JavaStoredProcedureDebugger getDefault() 
	{
		return instance;
	}
	
	/**
	 * Gets the plugin id.
	 * @return da plugin id
	 */
	public static String getPluginID()
	{
		return PLUGIN_ID;
	}

	/**
	 * Gets the bundle loaded to represent this plugin. 
	 * @return the plugin bundle or <code>null</code> if not installed
	 */
	public static Bundle getPluginBundle()
	{
		return Platform.getBundle(getPluginID());
	}
	
	/* (non-Javadoc)
	 * Set the defaults for properties on this plugin
	 */
	protected void initializeDefaultPluginPreferences() 
	{
		/// nothing yet
	}
	
	/* (non-Javadoc)
	 * Reads the events and logging debug options when debugging is on.
	 */
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		// The logging and events flags stay false and logFile stays null unless the platform runs
		// this plugin in debug mode.
		if (isDebugging())
		{
			logFile = getLog();
			String test = Platform.getDebugOption(getPluginID() + "/debug/events");
			// Only the exact lowercase string "true" turns the flag on, and an absent option
			// leaves the flag at its current value.
			if (test != null) events = test.equals("true");
			test = Platform.getDebugOption(getPluginID() + "/debug/logging");
			if (test != null) logging = test.equals("true");
		}
	}
	
}
