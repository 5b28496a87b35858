package com.ibm.debug.egl.common;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

/**
 * Plug-in for the EGL debug support shared by the EGL debuggers: breakpoints, variable
 * filtering and sorting, and watch expressions.
 */
public class EGLCommonDebugPlugin extends AbstractUIPlugin {

	/** Plugin ID */
	public static final String PLUGIN_ID = "com.ibm.debug.egl.common"; //$NON-NLS-1$

	private static EGLCommonDebugPlugin instance;

	/** Flag to turn on debug tracing.  Can be enabled in the Eclipse host IDE. */
	public static boolean logging = false;
	/** Flag to turn on event tracing.  Can be enabled in the Eclipse host IDE. */
	public static boolean events = false;

	/** File for logging */
	public static ILog logFile = Platform.getLog(EGLCommonDebugPlugin.class);

	/**
	 *  Constructor
	 */
	public EGLCommonDebugPlugin() {
		super();
		instance = this;

		// Check for existence of debug options
		String test = Platform.getDebugOption(PLUGIN_ID + "/debug/logging"); //$NON-NLS-1$
		if (test != null) {
			logging = test.equals("true"); //$NON-NLS-1$
		}
		test = Platform.getDebugOption(PLUGIN_ID + "/debug/events"); //$NON-NLS-1$
		if (test != null) {
			events = test.equals("true"); //$NON-NLS-1$
		}
	}

	/** Return ID */
	public static String getPluginID() {
		return PLUGIN_ID;
	}

	/** Return convenience singleton */
	public static EGLCommonDebugPlugin getInstance() {
		return instance;
	}

	/** Return default plugin instance */
	public static EGLCommonDebugPlugin getDefault() {
		return instance;
	}

	/**
	 * Returns this plug-in's bundle, found by its id so that it can be asked for before the
	 * plug-in has been started.
	 */
	public static Bundle getPluginBundle() {
		return Platform.getBundle(PLUGIN_ID);
	}
}
