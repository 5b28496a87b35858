/*
 * Sends status entries to the log of the bundle named by PLUGIN_ID, and reads from the platform
 * debug options whether extra debug logging is turned on.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public class CCLaunchUtils {

	public static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.ui.launch"; //$NON-NLS-1$

	private static ILog fLog;
	public static boolean fLogging = false;

	/**
	 * Runs once when the class loads, so the log is set up before any log call; fLogging becomes
	 * true only when the option "<PLUGIN_ID>/debug" equals true in any case, and stays false when
	 * the option is absent.
	 */
	static
	{
		Bundle bundle = Platform.getBundle(CCLaunchUtils.PLUGIN_ID);
		fLog = Platform.getLog(bundle);
		String bundlePref = Platform.getDebugOption(PLUGIN_ID + "/debug"); //$NON-NLS-1$
		if (bundlePref != null && bundlePref.equalsIgnoreCase("true")) { //$NON-NLS-1$
			fLogging = true;
		}
	}

	public static final void log(int severity, String message, Throwable e)
	{
		fLog.log(new Status(severity, PLUGIN_ID, message, e));
	}

	public static final void log(Throwable e)
	{
		// The exception's own message becomes the status text, always at error severity.
		fLog.log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}

	public static final void log(int severity, String message)
	{
		fLog.log(new Status(severity, PLUGIN_ID, message));
	}

	public static final void log(String message)
	{
		fLog.log(new Status(IStatus.INFO, PLUGIN_ID, message));
	}
}
