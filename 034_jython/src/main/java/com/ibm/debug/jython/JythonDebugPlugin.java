package com.ibm.debug.jython;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in class of the Jython debugger. The constructor records the instance so that the static
 * helpers can reach it.
 */
public class JythonDebugPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.debug.jython"; //$NON-NLS-1$

	private static JythonDebugPlugin fPlugin;

	/** Trace logging to the platform log, set by the debug option PLUGIN_ID/debug/logging. */
	public static boolean logging = false;

	/** Event tracing to the plug-in's log, set by the debug option PLUGIN_ID/debug/events. */
	public static boolean events = false;

	/** The log that event tracing writes to; set while the plug-in runs in debugging mode. */
	public static ILog logFile = null;

	public JythonDebugPlugin() {
		super();
		fPlugin = this;
	}

	public static JythonDebugPlugin getDefault() {
		return fPlugin;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Debug options are read only in debugging mode; otherwise both flags stay off.
		if (isDebugging()) {
			logFile = getLog();
			String test = Platform.getDebugOption(getPluginID() + "/debug/events"); //$NON-NLS-1$
			if (test != null) {
				events = test.equals("true"); //$NON-NLS-1$
			}
			test = Platform.getDebugOption(getPluginID() + "/debug/logging"); //$NON-NLS-1$
			if (test != null) {
				logging = test.equals("true"); //$NON-NLS-1$
			}
		}
	}

	public static String getPluginID() {
		return PLUGIN_ID;
	}

	/**
	 * Writes the status to the platform log while the plug-in runs.
	 */
	public static void log(IStatus status) {
		if (fPlugin != null) {
			fPlugin.getLog().log(status);
		}
	}

	/**
	 * Writes the exception to the platform log as an error.
	 */
	public static void log(Throwable exception) {
		String message = exception.getMessage();
		log(new Status(IStatus.ERROR, getPluginID(), 0, message == null ? "" : message, exception)); //$NON-NLS-1$
	}
}
