/*
 * Writes status entries to this plug-in's platform log, with overloads for a message, an
 * exception, or both.
 */
package com.ibm.debug.pdt.codecoverage.rdz.ui.internal.handlers;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public class DTImportLog {
	public static boolean fLogging = false;

	private static ILog fLog;
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.rdz.ui"; //$NON-NLS-1$

	static {
		// The bundle and its log are looked up once, when the class loads, and that single ILog is
		// shared by every log call.
		Bundle bundle = Platform.getBundle(PLUGIN_ID);
		fLog = Platform.getLog(bundle);
	}

	public final static void log(int severity, String message, Throwable e) {
		IStatus status = new Status(severity, PLUGIN_ID, message, e);
		fLog.log(status);
	}

	public final static void log(Throwable exp) {
		// The exception's own message becomes the status text, and the severity is fixed at ERROR.
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, exp.getMessage(), exp);
		fLog.log(status);
	}

	public final static void log(int severity, String message) {
		IStatus status = new Status(severity, PLUGIN_ID, message);
		fLog.log(status);
	}
}
