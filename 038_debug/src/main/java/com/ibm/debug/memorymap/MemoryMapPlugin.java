/*
 * Eclipse UI plugin activator: its constructor stores itself and its log in static fields, which
 * then back static access to the instance, the bundle looked up by PLUGIN_ID, and error logging
 * for the rest of the plugin.
 */
package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapLabels;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

/**
 * Class MemoryMapPlugin
 */
public class MemoryMapPlugin extends AbstractUIPlugin
{

	public static final String RENDERING_ID = "com.ibm.debug.memorymap.MemoryMapRendering";     //$NON-NLS-1$
	
    public static final String PLUGIN_ID = "com.ibm.debug.memorymap";
    
	/**
	 * lock
	 */
	private static final Object lock = new Object();

	/**
	 * instance
	 */
	private static MemoryMapPlugin instance;
	
	/**
	 * logFile
	 */
	private static ILog logFile;

	/**
	 * Constructor for MemoryMapPlugin
	 */
	public MemoryMapPlugin()
	{
		super();
		// Both static fields are assigned inside one lock.
		synchronized (lock)
		{
			instance = this;
			logFile = getLog();
		}
	}

	/**
	 * getInstance
	 * @return MemoryMapPlugin
	 */
	public static final MemoryMapPlugin getInstance()
	{
		// Returns null until the constructor has run.
		return instance;
	}

	/**
	 * Returns the plug-in's bundle
	 * @return The bundle
	 */
	public static Bundle getPluginBundle()
	{
		return Platform.getBundle(PLUGIN_ID);
	}

	/**
	 * logException
	 * @param ex Exception
	 */
	public static void logException(Exception ex)
	{
		StringBuffer message = new StringBuffer(PLUGIN_ID).append(" ").append(MemoryMapLabels.MemoryMapRenderer_Error); //$NON-NLS-1$
		String eMessage = ex.getMessage();
		// With no exception message, the text ends at the label with no ": " suffix.
		if (eMessage != null)
		{
			message.append(": ").append(eMessage); //$NON-NLS-1$
		}
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, 0, message.toString(), ex);
		// logFile is set only in the constructor, so a plugin instance must exist before this is
		// called.
		logFile.log(status);
	}
}
