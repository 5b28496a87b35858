package com.ibm.debug.pdt.internal.genpassword;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Utility class for this plugin.
 *
 */
public class GeneratorUtils {

	private static final String PLUGIN_ID = "com.ibm.debug.pdt.genpassword"; //$NON-NLS-1$
	private static ILog fLog;
	static {
		try {
			fLog = Platform.getLog(Platform.getBundle(PLUGIN_ID));
		} catch (Throwable e) {
			// Do nothing
		}
	}

	/**
	 * Log the exception. Do nothing if log is not initialized.
	 * @param e exception to log
	 */
	public final static void log(Throwable e) {
		if (e != null && fLog != null) {
			fLog.log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		}
	}
	
}
