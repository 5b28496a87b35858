// Stand-in for the data tools' routine services plug-in (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * The routine services plug-in; its log is the platform log when the platform runs, else
 * standard error.
 */
public class DbservicesPlugin {

	public static final String PLUGIN_ID = "com.ibm.datatools.routines.dbservices"; //$NON-NLS-1$

	private static final DbservicesPlugin plugin = new DbservicesPlugin();

	public static DbservicesPlugin getPlugin() {
		return plugin;
	}

	/** Writes an entry of the given severity (IStatus codes) and code to the log. */
	public void writeLog(int severity, int code, String message, Throwable exception) {
		IStatus status = new Status(severity, PLUGIN_ID, code, message == null ? "" : message, exception); //$NON-NLS-1$
		if (Platform.isRunning()) {
			ILog log = Platform.getLog(DbservicesPlugin.class);
			log.log(status);
		} else {
			System.err.println(status);
			if (exception != null)
				exception.printStackTrace();
		}
	}
}
