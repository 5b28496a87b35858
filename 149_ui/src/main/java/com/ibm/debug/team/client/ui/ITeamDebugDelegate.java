package com.ibm.debug.team.client.ui;

import com.ibm.team.foundation.rcp.core.hyperlinks.ContextProvider;

import java.net.URI;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Does the team debug work for one debug model: contributed through the teamDebugDelegate
 * extension point with the model id it serves.
 */
public interface ITeamDebugDelegate {

	/**
	 * Registers the launch described by info as a debug session in the team repository.
	 */
	public IStatus addToTeamRepository(TeamLaunchInfo info, IProgressMonitor monitor);

	/**
	 * Removes the launch's debug session from the team repository.
	 */
	public IStatus removeFromTeamRepository(TeamLaunchInfo info, IProgressMonitor monitor);

	/**
	 * Opens a team debug session hyperlink, i.e. takes over the debug session it names.
	 */
	public IStatus openHyperlink(URI hyperlink, ContextProvider contextProvider, IProgressMonitor monitor);

	/**
	 * Called before the target's debug session is transferred to another user, so that what goes
	 * with it (comment, breakpoints, source) can be stored on the server.
	 * 
	 * @param askSource 1 always offers source transfer, 0 offers it with the preference as default,
	 *            other values hide it
	 */
	public void aboutToTransfer(String uri, IDebugTarget target, String receiverId, int askSource) throws Exception;

	/**
	 * Called before the target's debug session is parked on the server.
	 */
	public void aboutToPark(String uri, IDebugTarget target) throws Exception;
}
