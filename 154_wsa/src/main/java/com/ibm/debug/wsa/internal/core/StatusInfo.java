package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.WSADebugPlugin;

/**
 * A settable status (OK, info, warning or error with its message) of the application server
 * debugger's dialogs and launches.
 */
public class StatusInfo extends com.ibm.debug.internal.pdt.ui.util.StatusInfo {

	public StatusInfo() {
		super();
	}

	/**
	 * @see org.eclipse.core.runtime.IStatus#getPlugin()
	 */
	public String getPlugin() {
		return WSADebugPlugin.getPluginID();
	}
}
