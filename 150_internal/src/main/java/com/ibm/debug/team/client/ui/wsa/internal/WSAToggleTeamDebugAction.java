/*
 * Lets the team debug toggle action find the JVM host and port of server debug targets. They are
 * read from the server target when one is found directly or by adaptation, and otherwise the base
 * action answers.
 */
package com.ibm.debug.team.client.ui.wsa.internal;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.base.ToggleTeamDebugAction;
import com.ibm.debug.wsa.IWSADebugTarget;

import org.eclipse.debug.core.model.IDebugTarget;

public class WSAToggleTeamDebugAction extends ToggleTeamDebugAction {

	protected String getJVMHost(IDebugTarget dbgTarget) {
		IWSADebugTarget target = getWSADebugTarget(dbgTarget);
		if (target != null ) {
			return TeamDebugUIUtil.getHostName(target.getJVMHost());
		}

		return super.getJVMHost(dbgTarget);
	}

	protected String getJVMPort(IDebugTarget dbgTarget) {
		IWSADebugTarget target = getWSADebugTarget(dbgTarget);
		if (target != null ) {
			return target.getJVMPort();
		}

		return super.getJVMPort(dbgTarget);
	}
	
	/**
	 * Tries a direct instanceof check first and then the target's adapter, returning null when
	 * neither gives a server target.
	 */
	private IWSADebugTarget getWSADebugTarget(IDebugTarget dbgTarget) {
		if (dbgTarget instanceof IWSADebugTarget) {
			return (IWSADebugTarget) dbgTarget;
		} 
		
		if (dbgTarget.getAdapter(IWSADebugTarget.class) != null) {
			return dbgTarget.getAdapter(IWSADebugTarget.class);
		}
		
		return null;
	}
}
