/*
 * Keeps a static handle to the running plug-in between start and stop, and turns on a logging flag
 * from a platform debug option when the platform runs in debug mode. It also picks the language
 * adapter once and caches it. The adapter registered under "org.eclipse.jdt.debug" in the shared
 * adapter map wins, and a local JavaStackPatternAdapter is the fallback.
 */
package com.ibm.debug.breakpoints.stackpattern.java;

import com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter;
import com.ibm.debug.breakpoints.stackpattern.StackPatternUtils;
import com.ibm.debug.breakpoints.stackpattern.java.internal.JavaStackPatternAdapter;

import java.util.HashMap;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin
{
	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.debug.breakpoints.stackpattern.java"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	
	/**
	 * Both fields are static, so they can be read without the instance. logging stays false unless
	 * start runs in debug mode and the option reads "true".
	 */
	public static boolean logging = false;
	public static ILog logFile = null;
	
	private IStackPatternLanguageAdapter fLanguageAdapter;
	  
	public Activator()
	{
		super();
	}
	
	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		// getDefault returns null until this line runs, and returns null again once stop clears
		// it.
		plugin = this;
		
		if (isDebugging())
		{
			logFile = getLog();
			String test = Platform.getDebugOption(PLUGIN_ID + "/debug/logging");
			if (test != null)
			{
				// equals is case-sensitive, so "TRUE" or any other value leaves logging false.
				logging = test.equals("true");
			}
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
	}
	
	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault()
	{
		return plugin;
	}
	
	public IStackPatternLanguageAdapter getLanguageAdapter()
	{
		// After the first lookup the cached adapter is returned, and the registry map is not
		// consulted again.
		if (fLanguageAdapter != null)
		{
			return fLanguageAdapter;
		}
		
		HashMap<String, IStackPatternLanguageAdapter> adapters = StackPatternUtils.getLanguageAdapters();	    
		fLanguageAdapter = adapters.get("org.eclipse.jdt.debug");
		
		if (fLanguageAdapter == null)
		{
			// This is used when no adapter is registered under that key.
			fLanguageAdapter = new JavaStackPatternAdapter();
		}
		
		return fLanguageAdapter;
	}
}
