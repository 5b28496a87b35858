package com.ibm.debug.wsa.launch.attach.internal;

import com.ibm.debug.wsa.launch.attach.WSAAttachPlugin;

/**
 * A settable status (OK, info, warning or error with its message) of the server attach launch.
 */
public class StatusInfo extends com.ibm.debug.internal.pdt.ui.util.StatusInfo {

	public StatusInfo() {
		super();
	}

	/**
	 * @see org.eclipse.core.runtime.IStatus#getPlugin()
	 */
	public String getPlugin() {
		return WSAAttachPlugin.getPluginID();
	}
}
