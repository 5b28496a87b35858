package com.ibm.debug.pdt.internal.persistence;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the persistence plug-in, which saves and restores PDT profiles
 * (breakpoints, monitored expressions, exceptions and settings) as XML.
 */
public class PersistencePlugin extends Plugin
{
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.persistance"; //$NON-NLS-1$

	private static PersistencePlugin plugin;

	public PersistencePlugin()
	{
		super();
	}

	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance, or null when the plug-in is not started.
	 */
	public static PersistencePlugin getDefault()
	{
		return plugin;
	}

	/**
	 * Logs the message and throwable as an error in the plug-in's log. When the plug-in is not
	 * started (outside a running platform) they go to the standard error stream.
	 */
	public static void log(String message, Throwable throwable)
	{
		if (plugin != null)
		{
			plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message, throwable));
		}
		else
		{
			System.err.println(PLUGIN_ID + ": " + message); //$NON-NLS-1$
			if (throwable != null)
			{
				throwable.printStackTrace();
			}
		}
	}
}
