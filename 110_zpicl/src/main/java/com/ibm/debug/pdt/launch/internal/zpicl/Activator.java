package com.ibm.debug.pdt.launch.internal.zpicl;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the zPICL launch plug-in (incoming z/OS debug sessions, the zPICL engine
 * preferences and their secure storage).
 */
public class Activator extends Plugin
{
	// The plugin ID
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.launch.zpicl"; //$NON-NLS-1$

	// currently active plugin instance
	private static Activator plugin;

	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the active plugin instance, null before start and after stop.
	 */
	public static Activator getDefault()
	{
		return plugin;
	}

	/**
	 * Logs the exception as an error of this plug-in. Before the plug-in is started, or outside
	 * a running platform, it is printed to the error stream instead.
	 */
	public static void log(Throwable e)
	{
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, String.valueOf(e.getMessage()), e);
		ILog log = (plugin != null) ? plugin.getLog() : null;
		if (log != null)
		{
			log.log(status);
		}
		else
		{
			e.printStackTrace();
		}
	}
}
