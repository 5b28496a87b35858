package com.ibm.debug.pdt.codecoverage.core.internal.model;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the code coverage model plug-in.
 */
public class Activator extends Plugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.core.model"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	private static boolean logging = false;
	private static ILog logFile = null;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;

		// Logging is only configured when the plug-in runs in debug mode.
		if (isDebugging()) {
			logFile = getLog();
			String test = Platform.getDebugOption(PLUGIN_ID + "/debug/logging"); //$NON-NLS-1$
			if (test != null) {
				logging = test.equals("true"); //$NON-NLS-1$
			}
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static Activator getInstance() {
		return plugin;
	}

	/**
	 * Whether errors are written to the log, set by the debug option PLUGIN_ID/debug/logging.
	 */
	public static boolean isLogging() {
		return logging;
	}

	/**
	 * The log of this plug-in while logging is on, else null.
	 */
	public static ILog getLogFile() {
		return logFile;
	}
}
