package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the remote (RSE) code coverage results support; the static instance is
 * available only between start and stop.
 */
public class RSECoveragePlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.ui.view.rse"; //$NON-NLS-1$

	private static RSECoveragePlugin plugin;

	public static RSECoveragePlugin getDefault() {
		return plugin;
	}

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

	/**
	 * Writes the throwable to the log of this plug-in (looked up by id, so it also works before
	 * start).
	 */
	public static void log(Throwable aThrowable) {
		ILog log = Platform.getLog(Platform.getBundle(PLUGIN_ID));
		log.log(new Status(IStatus.ERROR, PLUGIN_ID, aThrowable.getMessage() != null ? aThrowable.getMessage() : aThrowable.toString(), aThrowable));
	}
}
