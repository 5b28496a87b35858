/*
 * Writes INFO and ERROR statuses to the log of the bundle that loads DOMUtils, each tagged with
 * PLUGIN_ID.
 */
package com.ibm.debug.logical.structure.dom.internal;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Logging for the DOM logical structure, under its plug-in id.
 */
public class DOMUtils
{
	public static final String PLUGIN_ID = "com.ibm.debug.logical.structure.dom"; //$NON-NLS-1$


	public static void logText(String message)
	{
		ILog.of(DOMUtils.class).log(new Status(IStatus.INFO, PLUGIN_ID, message));
	}


	public static void logError(Throwable exception)
	{
		// The exception's message becomes the status text, and the exception itself is attached so
		// its stack trace reaches the log.
		ILog.of(DOMUtils.class).log(new Status(IStatus.ERROR, PLUGIN_ID, exception.getMessage(), exception));
	}
}
