// Stand-in for the remote-system tools' logging helper LogUtil (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.common.logging;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * Writes messages to the log of the named plug-in, or to the platform log when that plug-in is
 * not installed. Severities are those of IStatus (1 info, 2 warning, 4 error).
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void log(int severity, String message, String pluginId) {
		log(severity, message, pluginId, null);
	}

	public static void log(int severity, String message, String pluginId, Throwable exception) {
		Bundle bundle = Platform.getBundle(pluginId);
		ILog log = (bundle != null) ? ILog.of(bundle) : ILog.get();
		log.log(new Status(severity, pluginId, message, exception));
	}
}
