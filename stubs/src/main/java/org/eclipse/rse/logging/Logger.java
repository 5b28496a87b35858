// Stand-in for the Remote System Explorer's Logger (outside code, not on any registry): writes info, warning and error entries to a plug-in's Eclipse log.
package org.eclipse.rse.logging;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public class Logger {

	private final ILog log;
	private final String pluginId;

	public Logger(Plugin plugin) {
		this(plugin.getLog(), plugin.getBundle() != null ? plugin.getBundle().getSymbolicName() : plugin.getClass().getName());
	}

	public Logger(ILog log, String pluginId) {
		this.log = log;
		this.pluginId = pluginId;
	}

	public void logInfo(String message) {
		logInfo(message, null);
	}

	public void logInfo(String message, Throwable ex) {
		log(IStatus.INFO, message, ex);
	}

	public void logWarning(String message) {
		logWarning(message, null);
	}

	public void logWarning(String message, Throwable ex) {
		log(IStatus.WARNING, message, ex);
	}

	public void logError(String message, Throwable ex) {
		log(IStatus.ERROR, message, ex);
	}

	public void logDebugMessage(String className, String message) {
		log(IStatus.OK, className + ": " + message, null); //$NON-NLS-1$
	}

	/** The trace level: 0 errors, 1 warnings, 2 information, 3 debug. */
	private int debugLevel;

	public int getDebugLevel() {
		return debugLevel;
	}

	public void setDebugLevel(int debugLevel) {
		this.debugLevel = debugLevel;
	}

	private void log(int severity, String message, Throwable ex) {
		if (log != null) {
			log.log(new Status(severity, pluginId, IStatus.OK, message == null ? "" : message, ex)); //$NON-NLS-1$
		}
	}
}
