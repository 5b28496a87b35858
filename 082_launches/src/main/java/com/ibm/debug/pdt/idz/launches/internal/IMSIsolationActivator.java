package com.ibm.debug.pdt.idz.launches.internal;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the IMS isolation host layer (model, host connections and protocol).
 */
public class IMSIsolationActivator extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.debug.pdt.idz.launches.ims.isolation"; //$NON-NLS-1$

	private static IMSIsolationActivator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static IMSIsolationActivator getDefault() {
		return plugin;
	}

	/**
	 * Logs a message with the severity (an IStatus severity) in the plug-in's log; without the
	 * running plug-in, on the error stream.
	 */
	public static void log(int severity, String message) {
		if (plugin == null) {
			System.err.println(message);
			return;
		}
		ILog log = plugin.getLog();
		log.log(new Status(severity, PLUGIN_ID, message));
	}
}
