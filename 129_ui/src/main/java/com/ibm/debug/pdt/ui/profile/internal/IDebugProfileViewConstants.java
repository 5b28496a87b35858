package com.ibm.debug.pdt.ui.profile.internal;

/**
 * Constants of the Debug Profiles view and of the workbench state it publishes.
 */
public interface IDebugProfileViewConstants {

	/** The id the Debug Profiles view is registered under. */
	String DEBUG_PROFILE_VIEW_ID = "com.ibm.debug.pdt.ui.profile.view.DebugProfileView"; //$NON-NLS-1$

	/** Source variable: "true" while some connection is not connected. */
	String HAS_DISCONNECTED_CONNECTION_STATE = "hasDisconnectedConn_sessionState"; //$NON-NLS-1$

	/** Source variable: "true" while some connection can be used for profile management. */
	String HAS_CONNECTION_AVAILABLE_STATE = "hasConnectionAvailable_sessionState"; //$NON-NLS-1$
}
