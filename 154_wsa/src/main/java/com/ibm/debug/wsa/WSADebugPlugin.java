package com.ibm.debug.wsa;

import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.debug.wsa.internal.ui.preferences.WSADebugPreferencePage;
import com.ibm.debug.wsa.internal.ui.preferences.WSAStepByStepPreferences;
import com.ibm.debug.wsa.internal.ui.preferences.WSAStepFilterPreferencePage;
import com.ibm.debug.wsa.internal.ui.preferences.WSAThreadFilterPreferencePage;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

/**
 * Plug-in class of application server debugging. Creates the application
 * server debug targets and holds the tracing flags and the log.
 * <p>
 * Server versions: 0 unknown (found out from the classes the server has loaded),
 * 2 version 5, 3 version 6 and later, a negative version a server that is not
 * an application server of this kind (no hidden server breakpoints are set).
 */
public class WSADebugPlugin extends AbstractUIPlugin {

	/** Plugin ID */
	public static final String PLUGIN_ID = "com.ibm.debug.wsa"; //$NON-NLS-1$

	/** Version of a server that is not an application server of this kind */
	public static final int NON_WAS_SERVER = -1;

	private static WSADebugPlugin instance;

	/** Flag to turn on debug tracing.  Can be enabled in the Eclipse host IDE. */
	public static boolean logging = false;
	/** Flag to turn on event tracing.  Can be enabled in the Eclipse host IDE. */
	public static boolean events = false;

	/** File for logging */
	public static ILog logFile = Platform.getLog(WSADebugPlugin.class);

	/**
	 *  Constructor
	 */
	public WSADebugPlugin() {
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

	/** Sets the default values of the preferences of the application server debug pages. */
	protected void initializeDefaultPluginPreferences() {
		Preferences preferences = getPluginPreferences();
		WSADebugPreferencePage.initDefaults(preferences);
		WSAStepFilterPreferencePage.initDefaults(preferences);
		WSAThreadFilterPreferencePage.initDefaults(preferences);
		WSAStepByStepPreferences.initDefaults(preferences);
	}

	/** Return ID */
	public static String getPluginID() {
		return PLUGIN_ID;
	}

	/** Return default plugin instance */
	public static WSADebugPlugin getInstance() {
		return instance;
	}

	/** Return default plugin instance */
	public static WSADebugPlugin getDefault() {
		return instance;
	}

	/**
	 * @return the bundle of this plug-in (found by id, so it also works before start)
	 */
	public static Bundle getPluginBundle() {
		return Platform.getBundle(PLUGIN_ID);
	}

	/**
	 * @return <code>true</code> for version 6 and later servers (which have the debug attach agent)
	 */
	public static boolean supportsWAS60(int wasVersion) {
		return wasVersion >= 3;
	}

	/**
	 * @return <code>true</code> for a server that is not an application server of this kind
	 */
	public static boolean isNonWASServer(int wasVersion) {
		return wasVersion < 0;
	}

	/**
	 * Connects to the Java VM of an application server (and to its BSF port for
	 * Javascript when one is given) and returns the application server debug target.
	 */
	public static IDebugTarget createWSADebugTarget(ILaunch launch, IProcess process, String host, String port,
			String bsfPort, int timeout, boolean allowTerminate, boolean allowDisconnect, String label,
			boolean isSuspended, int wasVersion) throws CoreException {
		return WSAJavaDebugTarget.createWSAJavaDebugTarget(launch, process, host, port, bsfPort, timeout,
				allowTerminate, allowDisconnect, label, isSuspended, wasVersion);
	}

	/**
	 * As above, with the server version found out from the server.
	 */
	public static IDebugTarget createWSADebugTarget(ILaunch launch, IProcess process, String host, String port,
			String bsfPort, int timeout, boolean allowTerminate, boolean allowDisconnect, String label,
			boolean isSuspended) throws CoreException {
		return createWSADebugTarget(launch, process, host, port, bsfPort, timeout, allowTerminate,
				allowDisconnect, label, isSuspended, 0);
	}

	/**
	 * As above, with no BSF port (no Javascript debugging).
	 */
	public static IDebugTarget createWSADebugTarget(ILaunch launch, IProcess process, String host, String port,
			int timeout, boolean allowTerminate, boolean allowDisconnect, String label,
			boolean isSuspended, int wasVersion) throws CoreException {
		return createWSADebugTarget(launch, process, host, port, null, timeout, allowTerminate,
				allowDisconnect, label, isSuspended, wasVersion);
	}
}
