// Stand-in for the data tools' PL/SQL data project plug-in (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.plsql;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Writes the PL/SQL data project's log entries to the platform log.
 */
public class PLSQLPluginActivator {

	public static final String PLUGIN_ID = "com.ibm.datatools.project.dev.plsql"; //$NON-NLS-1$

	public static void writeLog(int severity, int code, String message, Throwable exception) {
		Status status = new Status(severity, PLUGIN_ID, code, message == null ? "" : message, exception); //$NON-NLS-1$
		Bundle bundle = FrameworkUtil.getBundle(PLSQLPluginActivator.class);
		if (bundle != null && Platform.isRunning()) {
			ILog log = Platform.getLog(bundle);
			log.log(status);
		} else {
			System.err.println(status);
		}
	}
}
