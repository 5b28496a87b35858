/*
 * Builds IStatus objects for this plugin, tagged with its ID and a severity, carrying a message
 * but no exception.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TracepointErrorUtils {
	
	/**
	 * Uses Status(severity, pluginId, message), so the status has no exception attached.
	 */
	public static IStatus newErrorStatus(String message) {
		return new Status(IStatus.ERROR, Activator.PLUGIN_ID, message);
	}
	
	public static IStatus newWarningStatus(String message) {
		return new Status(IStatus.WARNING, Activator.PLUGIN_ID, message);
	}
	
	public static IStatus newInfoStatus(String message) {
		return new Status(IStatus.INFO, Activator.PLUGIN_ID, message);
	}

}
