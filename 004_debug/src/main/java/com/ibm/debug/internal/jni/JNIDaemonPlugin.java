package com.ibm.debug.internal.jni;

import com.ibm.debug.jni.JavaDaemon;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin for the Daemon.
 */
public class JNIDaemonPlugin extends AbstractUIPlugin {

	private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2002, 2003. All rights reserved.";

	/** Plugin ID */
	private static final String PLUGIN = "JavaDaemonPlugin"; //$NON-NLS-1$

	private static JNIDaemonPlugin instance;


	/** Flag to turn on debug tracing.  Can be enabled in the Eclipse host IDE. */
	public static boolean logging = false;
	/** Flag to turn on event tracing.  Can be enabled in the Eclipse host IDE. */
	public static boolean events = false;

	/** File for logging */
	public static ILog logFile;

	/**
	 * Debug preference string (for listening port)
	 */
	public static final String JAVA_DAEMON_PORT = "JavaDaemonPort"; //$NON-NLS-1$

	/**
	 *  Constructor
	 */
	public JNIDaemonPlugin() {
		super();
		// instance is assigned before anything else so the static accessors work during the rest
		// of construction.
		instance = this;

		// Check for existence of debug options
		if (isDebugging()) {
			String id = getPluginID();

			// Set up logging
			String test = Platform.getDebugOption(id + "/debug/logging"); //$NON-NLS-1$
			if (test != null) { // if the option was found, set the logging flag
				logging = test.equals("true"); //$NON-NLS-1$
			}

			// Set up event tracing
			test = Platform.getDebugOption(id + "/debug/events"); //$NON-NLS-1$
			if (test != null) { // if the option was found, set the events flag
				events = test.equals("true"); //$NON-NLS-1$
			}
		}

		// logFile must be assigned before the logText call below, because logText writes to it.
		logFile = Platform.getLog(JNIDaemonPlugin.class);

		logText("JNI Plugin has been initialized"); //$NON-NLS-1$
	}

	// ============== Static methods ==============

	/** Return ID */
	public static String getPluginID() {
		return PLUGIN;
	}

	/** Return convenience singleton */
	public static JNIDaemonPlugin getInstance() {
		return instance;
	}

	/** Return default plugin instance */
	public static JNIDaemonPlugin getDefault() {
		return instance;
	}

	/** Start up JNIPlugin when activated */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/** Shut down JNIPlugin when deactivated */
	public void stop(BundleContext context) throws Exception {
		// Make sure the Daemon stops listening
		JavaDaemon.stopListening();
		super.stop(context);
	}

	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return getDefault().getWorkbench().getActiveWorkbenchWindow();
	}

	/**
	 * Gets the current debug target or null if there isn't one.
	 */
	public static final IDebugTarget getCurrentDebugTarget() {
		try {

			// Any null along this chain (no active window, no selection in the Debug view) ends in
			// the NullPointerException handler and returns null.
			ISelection selection = getActiveWorkbenchWindow().getSelectionService().getSelection("org.eclipse.debug.ui.DebugView"); //$NON-NLS-1$

			Object elem = ((IStructuredSelection) selection).getFirstElement();

			if (elem instanceof ILaunch) {
				elem = ((ILaunch) elem).getDebugTarget();
			}

			if (!(elem instanceof IDebugElement)) {
				return null;
			}

			IDebugTarget dbgtarget = ((IDebugElement) elem).getDebugTarget();

			return dbgtarget;

		} catch (NullPointerException npe) {
			return null;
		}
	}

	public static Shell getActiveWorkbenchShell() {
		return getActiveWorkbenchWindow().getShell();
	}

	/**
	 * Initialize default preferences.  Sets a default port for the debugger to listen on.
	 */
	public void initializeDefaultPreferences(IPreferenceStore store) {
		// The port is stored as a string. Callers parse it into an int.
		store.setDefault(JAVA_DAEMON_PORT, "8888"); //$NON-NLS-1$
	}

	/**
	 * Does nothing.
	 */
	public static void terminateEngine(int connectionKey) {
	}

	/**
	 * Only the first workbench window is consulted. Returns null when there is no workbench, no
	 * window, or the shell is disposed.
	 */
	public Shell getShell() {
		IWorkbench workbench = getWorkbench();
		if (workbench != null) {
			
			IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
			if (windows != null && windows.length > 0) {
				Shell shell = windows[0].getShell();
				if (!shell.isDisposed()) {
					return shell;
				}
			}
		}
		return null;
	}

	public Display getDisplay() {
		Shell shell = getShell();
		if (shell != null) {
			return shell.getDisplay();
		}
		return null;
	}

	/**
	 * Displays an error message given keys to localized strings.
	 * @param titleCode the key to a NL'd string in the base resource bundle
	 * @param msgCode the key to a NL'd string in the base resource bundle
	 */
	public static void displayErrorMessageByKey(String titleCode, String msgCode) {
		final String title = JNIDaemonUtils.getResourceString(titleCode);
		final String msg = JNIDaemonUtils.getResourceString(msgCode);

		final Shell shell = getInstance().getShell();

		// syncExec runs the dialog on the UI thread and blocks the caller until it closes, so this
		// can be called from any thread. Requires an open workbench window.
		shell.getDisplay().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(shell, title, msg);
			}
		});
	}

	/**
	 * Displays an error message given the localized title and message as strings.
	 * @param title the NL'd string for the error title
	 * @param msg the NL'd string for the message to display
	 */
	public static void displayErrorMessage(String title, String msg) {
		// Final copies are needed so the anonymous Runnable can capture the arguments.
		final String finalTitle = title;
		final String finalMsg = msg;

		final Shell shell = getInstance().getShell();

		shell.getDisplay().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(shell, finalTitle, finalMsg);
			}
		});
	}

	/**
	 * Returns just the base class name for the object passed in
	 * @param obj the object to get in the short form
	 * @return the short class name of the object
	 */
	public static String getBaseName(Object obj) {
		if (obj == null) {
			return null;
		}
		String qualifiedClassName = obj.getClass().getName();
		// Keeps the text after the last dot, so "java.lang.String" becomes "String". A name with
		// no dot has lastIndexOf -1, so the whole name is kept.
		return qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".") + 1); //$NON-NLS-1$
	}

	/**
	 * Logs an error with the given exception.
	 * Writes to the plugin log and prints the stack trace.
	 */
	public static final void logError(Exception e) {
		// Always logs, whatever the logging flag, and at ERROR severity.
		Status sts = new Status(Status.ERROR, JNIDaemonPlugin.getPluginID(), Status.OK, e.getMessage(), e);
		logFile.log(sts);
		e.printStackTrace();
	}

	/**
	 * Writes the given text to the plugin log and the console
	 * if logging is enabled.
	 */
	public static void logText(String text) {
		if (logging) {
			Status sts = new Status(Status.INFO, getPluginID(), Status.OK, text, null);
			logFile.log(sts);
			System.out.println(text);
		}
	}

	/**
	 * Logs an event by writing the string to the plugin log and the console
	 * if event tracing is enabled.
	 */
	public static final void logEvent(String text, Object originator) {
		if (events == true) {
			StringBuffer buffer = new StringBuffer();
			// originator must be non-null here. getBaseName tolerates null, but hashCode() does
			// not.
			buffer.append("EVENT(" + getBaseName(originator) + " <" + originator.hashCode() + ">)-> " + text); //$NON-NLS-1$ //$NON-NLS-2$

			Status sts = new Status(Status.INFO, getPluginID(), Status.OK, buffer.toString(), null);
			logFile.log(sts);

			System.out.println(buffer.toString());
		}
	}
}
