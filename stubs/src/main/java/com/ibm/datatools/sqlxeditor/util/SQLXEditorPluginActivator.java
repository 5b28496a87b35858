// Stand-in for the data tools' SQL editor plug-in (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.sqlxeditor.util;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;

/**
 * The SQL editor's log.
 */
public class SQLXEditorPluginActivator {

	private static final String PLUGIN_ID = "com.ibm.datatools.sqlxeditor"; //$NON-NLS-1$
	private static SQLXEditorPluginActivator plugin;

	public static synchronized SQLXEditorPluginActivator getDefault() {
		if (plugin == null)
			plugin = new SQLXEditorPluginActivator();
		return plugin;
	}

	/** Writes an entry with the given severity, code, message and exception to the log. */
	public void writeLog(int severity, int code, String message, Throwable exception) {
		ILog.of(SQLXEditorPluginActivator.class).log(new Status(severity, PLUGIN_ID, code, message == null ? "" : message, exception)); //$NON-NLS-1$
	}
}
