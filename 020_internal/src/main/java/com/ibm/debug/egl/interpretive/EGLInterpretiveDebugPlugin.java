package com.ibm.debug.egl.interpretive;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

/**
 * Plug-in for the EGL interpretive debugger: launching EGL programs and listeners and debugging
 * them in the interpreter.
 */
public class EGLInterpretiveDebugPlugin extends AbstractUIPlugin {

	/** Plugin ID */
	public static final String PLUGIN_ID = "com.ibm.debug.egl.interpretive"; //$NON-NLS-1$

	private static EGLInterpretiveDebugPlugin instance;

	/** Flag to turn on debug tracing.  Can be enabled in the Eclipse host IDE. */
	public static boolean logging = false;
	/** Flag to turn on event tracing.  Can be enabled in the Eclipse host IDE. */
	public static boolean events = false;

	/** File for logging */
	public static ILog logFile = Platform.getLog(EGLInterpretiveDebugPlugin.class);

	/**
	 *  Constructor
	 */
	public EGLInterpretiveDebugPlugin() {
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
	public static EGLInterpretiveDebugPlugin getInstance() {
		return instance;
	}

	/** Return default plugin instance */
	public static EGLInterpretiveDebugPlugin getDefault() {
		return instance;
	}

	/**
	 * Returns this plug-in's bundle, found by its id so that it can be asked for before the
	 * plug-in has been started.
	 */
	public static Bundle getPluginBundle() {
		return Platform.getBundle(PLUGIN_ID);
	}

	/**
	 * Returns the active workbench window's shell, or null when no window is active.
	 */
	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return (window == null) ? null : window.getShell();
	}

	/**
	 * Returns the active page of the active workbench window, or null when there is none.
	 */
	public static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return (window == null) ? null : window.getActivePage();
	}
}
