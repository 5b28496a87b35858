// Stand-in for the remote-system tools' ApplicationUILaunchConfigurationDelegate (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * The common part of the remote application launches. Its host profile update hands the
 * launch's debug settings to the host's debug profile service; the stand-in has no such service
 * and records on the launch what would be sent.
 */
public class ApplicationUILaunchConfigurationDelegate {

	/** Launch attribute: the connection whose profile the launch updated. */
	public static final String ATTR_PROFILE_CONNECTION = "com.ibm.ftt.debug.ui.profileConnection"; //$NON-NLS-1$
	/** Launch attribute: whether the profile was updated for code coverage. */
	public static final String ATTR_PROFILE_CC = "com.ibm.ftt.debug.ui.profileCodeCoverage"; //$NON-NLS-1$

	/**
	 * Updates the host debug profile of the launch's connection.
	 */
	public static void updateHostProfile(ILaunchConfiguration configuration, ILaunch launch, boolean ccMode) {
		String connection;
		try {
			connection = configuration.getAttribute("com.ibm.ftt.debug.remotemvsconnectionname", ""); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (org.eclipse.core.runtime.CoreException e) {
			connection = ""; //$NON-NLS-1$
		}
		launch.setAttribute(ATTR_PROFILE_CONNECTION, connection);
		launch.setAttribute(ATTR_PROFILE_CC, Boolean.toString(ccMode));
	}
}
