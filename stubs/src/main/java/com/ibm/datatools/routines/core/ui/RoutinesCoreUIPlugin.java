// Stand-in for the data tools' routines UI plug-in RoutinesCoreUIPlugin (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.core.ui;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Log and images of the routines UI.
 */
public class RoutinesCoreUIPlugin {

	private static final String PLUGIN_ID = "com.ibm.datatools.routines.core.ui"; //$NON-NLS-1$
	private static RoutinesCoreUIPlugin plugin;

	public static synchronized RoutinesCoreUIPlugin getDefault() {
		if (plugin == null)
			plugin = new RoutinesCoreUIPlugin();
		return plugin;
	}

	/**
	 * @param name the image name; "debug" is the debug action's image
	 * @return the image, or null when there is none of that name
	 */
	public ImageDescriptor getImageDescriptor(String name) {
		if ("debug".equals(name)) //$NON-NLS-1$
			return DebugUITools.getImageDescriptor(IDebugUIConstants.IMG_ACT_DEBUG);
		return null;
	}

	/** Writes an entry with the given severity, code, message and exception to the log. */
	public void writeLog(int severity, int code, String message, Throwable exception) {
		ILog.of(RoutinesCoreUIPlugin.class).log(new Status(severity, PLUGIN_ID, code, message == null ? "" : message, exception)); //$NON-NLS-1$
	}
}
