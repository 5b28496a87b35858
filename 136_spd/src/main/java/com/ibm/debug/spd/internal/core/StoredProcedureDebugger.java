package com.ibm.debug.spd.internal.core;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.service.debug.DebugOptions;
import org.eclipse.osgi.service.debug.DebugOptionsListener;
import org.eclipse.osgi.service.debug.DebugTrace;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.progress.UIJob;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator that also runs at workbench startup and listens for debug option changes. The
 * static flags are read by code across the plug-in.
 */
public class StoredProcedureDebugger extends AbstractUIPlugin implements IStartup, DebugOptionsListener {

	// log tracing
	public static boolean logging = false;

	// performance
	public static boolean performance = false;

	// event processing
	public static boolean events = false;

	// log file
	public static ILog logFile = null;

	/**
	 * The started plug-in (before start, the first one created), so getDefault returns null until
	 * the platform has created the plug-in.
	 */
	private static StoredProcedureDebugger instance;

	public StoredProcedureDebugger() {
		// the workbench makes a further instance for the early startup: the started one stays the default
		if (instance == null)
			instance = this;
	}

	public static StoredProcedureDebugger getDefault() {
		return instance;
	}

	/**
	 * Returns this plug-in's unique ID.
	 */
	public static String getPluginID() {
		return PLUGIN_ID;
	}

	/**
	 * Returns this plug-in's bundle.
	 */
	public static Bundle getPluginBundle() {
		return Platform.getBundle(getPluginID());
	}

	/**
	 * Returns the active workbench window.
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return getDefault().getWorkbench().getActiveWorkbenchWindow();
	}

	/**
	 * Returns the active workbench shell.
	 */
	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		return window.getShell();
	}

	/**
	 * Returns the shell of the first workbench window, or null if there is none
	 * or it is disposed.
	 */
	public Shell getShell() {
		Shell activeShell = null;
		IWorkbench workbench = this.getWorkbench();
		if (workbench != null) {
			IWorkbenchWindow ww[] = workbench.getWorkbenchWindows();
			if (ww != null && ww.length > 0) {

				// Only the first workbench window is used, even if another window is active.
				Shell shell = ww[0].getShell();
				if (!shell.isDisposed())
					activeShell = shell;
			}
		}

		return activeShell;
	}

	/**
	 * Returns the workspace root for the workbench.
	 */
	public static IResource getResource() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/**
	 * Returns the current debug target or null if there is none.
	 */
	public static IDebugTarget getCurrentDebugTarget() {
		// A missing window, selection or target surfaces as a NullPointerException. It is logged
		// and null is returned.
		try {
			ISelection selection = getActiveWorkbenchWindow().getSelectionService()
					.getSelection(IDebugUIConstants.ID_DEBUG_VIEW);

			Object elem = ((IStructuredSelection) selection).getFirstElement();
			// A selected launch is replaced by its target. Any other debug element, such as a
			// thread or frame, yields its owning target.
			if (elem instanceof ILaunch) {
				elem = ((ILaunch) elem).getDebugTarget();
			}
			if (elem instanceof IDebugElement) {
				IDebugTarget dbgtarget = ((IDebugElement) elem).getDebugTarget();
				if (dbgtarget != null && dbgtarget instanceof IDebugTarget) {
					return dbgtarget;

				}
			}
		} catch (NullPointerException e) {
			SPDUtils.logError(e);
		}

		return null;

	}

	/**
	 * True only while some launch holds an SPDDebugTarget that is not terminated. Other debuggers'
	 * targets are ignored.
	 */
	public static boolean isActive() {

		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		IDebugTarget[] targets = launchManager.getDebugTargets();
		for (int i = 0; i < targets.length; i++) {
			if (targets[i] instanceof SPDDebugTarget) {
				if (!targets[i].isTerminated()) {
					return true;
				}
			}
		}
		return false;
	}

	public static final String PLUGIN_ID = "com.ibm.debug.spd"; //$NON-NLS-1$	
	public static final String FUNCTION_NAME = "Routine_Debugger"; //$NON-NLS-1$	

	public static DebugTrace TRACE = null;

	/**
	 * Public and static so every user synchronizes on this one instance. Reassigning it would
	 * split the lock.
	 */
	public static Object SPDLaunchConfigurationDelegateLock = new Object();

	protected void initializeDefaultPluginPreferences() {

		// Defaults apply only where no value has been stored. The key strings must match the ones
		// used when the preferences are read.
		getPluginPreferences().setDefault("SPDPreferences.inactivityTimeout", 300); //$NON-NLS-1$
		getPluginPreferences().setDefault("SPDPreferences.detailsPaneLineLength", 72); //$NON-NLS-1$
		getPluginPreferences().setDefault("SPDPreferences.serverTraceLevel", 0); //$NON-NLS-1$
		getPluginPreferences().setDefault("SPDPreferences.builtinSessionManager", false); //$NON-NLS-1$
		getPluginPreferences().setDefault("SPDPreferences.builtinSessionManagerPort", 4555L); //$NON-NLS-1$
		getPluginPreferences().setDefault("SPDPreferences.builtinSessionManagerWithPortManager", true); //$NON-NLS-1$
		getPluginPreferences().setDefault("SPDPreferences.builtinSessionManagerWithPortManagerPort", 4553L); //$NON-NLS-1$
		getPluginPreferences().setDefault("SPDPreferences.serverSessionManagerPort", 4553L); //$NON-NLS-1$
		getPluginPreferences().setDefault("SPDPreferences.serverSessionManagerTimeout", 30); //$NON-NLS-1$
		getPluginPreferences().setDefault("SPDPreferences.standaloneSessionManagerHost", ""); //$NON-NLS-1$ //$NON-NLS-2$
		getPluginPreferences().setDefault("SPDPreferences.standaloneSessionManagerPost", 4554L); //$NON-NLS-1$

	}

	/**
	 * Load plugin and setup image registry
	 */
	public void start(BundleContext context) throws Exception {
		// Must run first: getLog and isDebugging depend on the started bundle.
		super.start(context);
		instance = this;

		logFile = getLog();
		// the runtime runs no legacy preference initializer: the defaults are set here
		initializeDefaultPluginPreferences();

		// The debug flag is read only in platform debug mode. The performance flag is read always.
		if (isDebugging()) {
			String test = Platform.getDebugOption(getPluginID() + "/debug"); //$NON-NLS-1$
			if (test != null) {
				logging = test.equals("true"); //$NON-NLS-1$
			}
		}

		String performanceTest = Platform.getDebugOption(getPluginID() + "/performance"); //$NON-NLS-1$
		if (performanceTest != null) {
			performance = performanceTest.equals("true"); //$NON-NLS-1$
		}
		
		Dictionary<String, String> props = new Hashtable<String, String>(4);
		props.put("listener.symbolic.name", FUNCTION_NAME); //$NON-NLS-1$
		// Once registered, optionsChanged may overwrite logging and performance from the options
		// under FUNCTION_NAME.
		context.registerService(DebugOptionsListener.class.getName(), this, props);

		// Scheduled on the UI thread, so images may not be in the registry yet when start returns.
		initializeImageRegistry();
		SPDUtils.logText("registry initialized"); //$NON-NLS-1$

		SPDUtils.logText("SPD plugin loaded"); //$NON-NLS-1$

	}

	/**
	 * Used for the plugin to populate the image registry
	 */
	private void initializeImageRegistry() {

		// populate the registry from a UI job
		UIJob job = new UIJob("Setup Image Registry") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				SPDUtils.initializeImageRegistry();
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	/**
	 * Bring up error dialog
	 * 
	 * @param msg
	 */
	public static void reportError(final String msg) {
		// Returns before the dialog opens and may be called from any thread.
		getDefault().getWorkbench().getDisplay().asyncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(getDefault().getShell(), SPDMessages.ErrorDialog_title, msg);
			}
		});
	}

	/**
	 * Returns the unique id of the plugin.
	 * 
	 * @return the unique id of the plugin.
	 */
	public static String getUniqueIdentifier() {
		return getDefault().getBundle().getSymbolicName();
	}

	/**
	 * Writes a message to an error log.
	 * 
	 * @param severity
	 *            The severity of the message.
	 * @param code
	 *            The error code of the message.
	 * @param message
	 *            The text of the message.
	 * @param exception
	 *            The exception object that occurred.
	 */
	public void writeLog(int severity, int code, String message, Throwable exception) {
		// A null message becomes empty before the Status is built.
		if (message == null)
			message = ""; //$NON-NLS-1$
		getLog().log(new Status(severity, getPluginID(), code, message, exception));
	}

	/**
	 * 
	 * implementation of the IStartup interface
	 * when the plugin starts 
	 * 
	 */
	public void earlyStartup() {
		// An unset system property, or any value but "false" in any case, hides the debug view
		// toolbar in the Debug perspective. "false" leaves no perspective hidden. The key is used
		// exactly as spelled.
		IPreferenceStore store1 = org.eclipse.debug.internal.ui.DebugUIPlugin.getDefault()
				.getPreferenceStore();

		String isVisible = System.getProperty("org.eclipse.debug.ui.debugViewToolbarVisible"); //$NON-NLS-1$

		if (isVisible == null)
			store1.setDefault(
					"org.eclispe.debug.ui.Debug_view.debug_toolbar_hidden_perspectives", "org.eclipse.debug.ui.DebugPerspective"); //$NON-NLS-1$
		else if (isVisible.equalsIgnoreCase("FALSE")) { //$NON-NLS-1$
			store1.setDefault(
					"org.eclispe.debug.ui.Debug_view.debug_toolbar_hidden_perspectives", ""); //$NON-NLS-1$

		} else
			store1.setDefault(
					"org.eclispe.debug.ui.Debug_view.debug_toolbar_hidden_perspectives", "org.eclipse.debug.ui.DebugPerspective"); //$NON-NLS-1$

	}

	public void optionsChanged(DebugOptions options) {
		// Options are read under FUNCTION_NAME and copied under PLUGIN_ID. Lookups by plug-in id,
		// as in start, then see the same values.
		TRACE = options.newDebugTrace(PLUGIN_ID);
		logging = options.getBooleanOption(FUNCTION_NAME + "/debug", false);
		// mirror the setting under the plug-in id
		options.setOption(PLUGIN_ID + "/debug", String.valueOf(logging)); //$NON-NLS-1$
		performance = options.getBooleanOption(FUNCTION_NAME + "/performance", false);
		// mirror the setting under the plug-in id
		options.setOption(PLUGIN_ID + "/performance", String.valueOf(performance)); //$NON-NLS-1$
		
	}
}
