package com.ibm.debug.pdt.internal.ui.team;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Team debug support that a plug-in adds through the teamDebugSupport extension point: it is told
 * of every debug target of a team debug session (see TeamDebugSupportProxy).
 */
public interface ITeamDebugSupport
{
	/**
	 * A debug target of a team debug session was created.
	 */
	public void teamDebugTargetCreated(IDebugTarget debugTarget);
}
