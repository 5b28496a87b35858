package com.ibm.debug.team.client.ui.wsa.internal;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class TeamWSAUtils {

	/**
	 * Returns null for an empty structured selection and for any selection that is not structured,
	 * including null.
	 */
	public static Object getFirstObject(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sSel = (IStructuredSelection)selection;
			if (!sSel.isEmpty()) {
				return sSel.getFirstElement();
			}
		}

		return null;
	}

	/**
	 * The key is the prefix followed by the server id; server id "server0" gives
	 * "com.ibm.debug.team.client.ui.wsa.teamDebug.server0".
	 */
	public static String getTeamEnabledPrefId(String serverId) {
		StringBuffer buf = new StringBuffer();
		buf.append(ITeamWSAConstants.PREF_TEAM_ENABLED);
		buf.append(serverId);
		return buf.toString();
	}

	/**
	 * The key is built the same way, for example
	 * "com.ibm.debug.team.client.ui.wsa.teamrepository.server0".
	 */
	public static String getRepositoryPrefId(String serverId) {
		StringBuffer buf = new StringBuffer();
		buf.append(ITeamWSAConstants.PREF_TEAM_REPOSITORY);
		buf.append(serverId);
		return buf.toString();
	}

	public static Shell getShell() {
		// This uses the core team debug UI Activator, not this package's.
		// getActiveWorkbenchWindow() returns null off the UI thread, so call this from the UI
		// thread.
		return com.ibm.debug.team.client.ui.Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	public static ITeamRepository getTeamRepository(String repositoryUri) {
		return TeamPlatform.getTeamRepositoryService().getTeamRepository(repositoryUri);
	}

	public static ITeamDebugClientLibrary getTeamDebugClientLibrary(String repositoryUri) {
		ITeamRepository repository = getTeamRepository(repositoryUri);
		// The client library is looked up only when the repository service returns a repository
		// for the URI.
		if (repository != null) {
			return (ITeamDebugClientLibrary)repository.getClientLibrary(ITeamDebugClientLibrary.class);
		}

		return null;
	}

	/**
	 * Creates a new status object
	 * @param msg the message
	 * @param cause the cause
	 * @return a new status object
	 */
	public static IStatus newErrorStatus(String msg, Throwable cause) {
		// The status carries the core team debug UI plug-in id, which matches the log that
		// logError writes to.
		return new Status(IStatus.ERROR, "com.ibm.debug.team.client.ui", msg, cause); //$NON-NLS-1$
	}

	/**
	 * Creates a new error status with the given message.
	 * @param e the message of the status
	 * @return a status object
	 */
	public static IStatus newErrorStatus(String e) {
		return new Status(IStatus.ERROR, "com.ibm.debug.team.client.ui", e); //$NON-NLS-1$
	}

	/**
	 * Logs the given error message with the team debug UI plug-in's log.
	 * @param message the message to log
	 */
	public static void logError(String message) {
		com.ibm.debug.team.client.ui.Activator.getDefault().getLog().log(newErrorStatus(message));
	}

	/**
	 * Logs the specified throwable with the team debug UI plug-in's log.
	 * @param t the throwable to log
	 */
	public static void logError(Throwable t) {
		IStatus status = newErrorStatus(t.getMessage(), t);
		com.ibm.debug.team.client.ui.Activator.getDefault().getLog().log(status);
	}
}
