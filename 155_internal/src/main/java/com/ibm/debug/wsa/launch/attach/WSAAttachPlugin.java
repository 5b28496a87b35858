package com.ibm.debug.wsa.launch.attach;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Plug-in class of the application server attach launcher.
 * Holds the tracing flags and the log that WSAUtils writes to.
 */
public class WSAAttachPlugin extends AbstractUIPlugin {

	/** Plugin ID */
	public static final String PLUGIN_ID = "com.ibm.debug.wsa.launch.attach"; //$NON-NLS-1$

	private static WSAAttachPlugin instance;

	/** Flag to turn on debug tracing.  Can be enabled in the Eclipse host IDE. */
	public static boolean logging = false;
	/** Flag to turn on event tracing.  Can be enabled in the Eclipse host IDE. */
	public static boolean events = false;

	/** File for logging */
	public static ILog logFile = Platform.getLog(WSAAttachPlugin.class);

	/**
	 *  Constructor
	 */
	public WSAAttachPlugin() {
		super();
		instance = this;

		// Check for existence of debug options
		String test = Platform.getDebugOption(PLUGIN_ID + "/debug/logging"); //$NON-NLS-1$
		if (test != null)
			logging = test.equals("true"); //$NON-NLS-1$
		test = Platform.getDebugOption(PLUGIN_ID + "/debug/events"); //$NON-NLS-1$
		if (test != null)
			events = test.equals("true"); //$NON-NLS-1$
	}

	/** Return ID */
	public static String getPluginID() {
		return PLUGIN_ID;
	}

	/** Return default plugin instance */
	public static WSAAttachPlugin getDefault() {
		return instance;
	}
}
