package com.ibm.debug.team.client.ui.internal.transfer;

/**
 * The UI context handed with a team debug hyperlink: why the link is opened (the context id, e.g.
 * "com.ibm.debug.team.context.requestToAccept") and the user the debug session comes from.
 */
public class TeamDebugContext {

	private String fContextId;
	private String fCurrentDebugUser;

	public TeamDebugContext(String contextId, String currentDebugUser) {
		fContextId = contextId;
		fCurrentDebugUser = currentDebugUser;
	}

	public String getContextId() {
		return fContextId;
	}

	public String getCurrentDebugUser() {
		return fCurrentDebugUser;
	}
}
