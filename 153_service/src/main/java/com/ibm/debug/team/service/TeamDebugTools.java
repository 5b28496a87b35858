/*
 * Static entry point returning the shared session manager held in
 * DebugSessionManager.DEBUG_SESSION_MGR.
 */
package com.ibm.debug.team.service;

import com.ibm.debug.team.service.internal.sessions.DebugSessionManager;
import com.ibm.debug.team.service.internal.sessions.IDebugSessionManager;

@SuppressWarnings("restriction")
public class TeamDebugTools {

	public static IDebugSessionManager getDebugSessionManager() {
		return DebugSessionManager.DEBUG_SESSION_MGR;
	}
}
