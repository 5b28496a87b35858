// Stand-in for the data tools' ConnectionProfileUIUtility (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.ui.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Connects a connection profile again when it is not connected. This stand-in has no password
 * prompt: the profile connects with its stored settings.
 */
public class ConnectionProfileUIUtility {

	/**
	 * @param connect whether to connect a profile that is not connected
	 * @param showError whether to show a failure to the user
	 * @return whether the profile is connected afterwards
	 */
	public static boolean reestablishConnection(IConnectionProfile profile, boolean connect, boolean showError) {
		return reestablishConnection(profile, connect, showError, null);
	}

	public static boolean reestablishConnection(IConnectionProfile profile, boolean connect, boolean showError, Shell shell) {
		if (profile == null)
			return false;
		if (profile.getConnectionState() == IConnectionProfile.CONNECTED_STATE)
			return true;
		if (!connect)
			return false;
		IStatus status = profile.connect();
		boolean ok = profile.getConnectionState() == IConnectionProfile.CONNECTED_STATE;
		if (!ok && showError && shell != null && status != null)
			MessageDialog.openError(shell, profile.getName(), status.getMessage());
		return ok;
	}
}
