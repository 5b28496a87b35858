package com.ibm.debug.team.client.ui.internal;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ITeamDebugClientLibrary2;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * When a repository logs in, tells its team debug service who this user is and where the user's
 * debug daemon listens, so that debug sessions can be transferred to this workbench.
 */
public class LoginParticipant implements ITeamRepository.ILoginParticipant {

	/** The version of the team debug client API this workbench speaks. */
	public static final int CLIENT_VERSION = 2;

	private static LoginParticipant fgParticipant;

	public static synchronized LoginParticipant getLoginParticipant() {
		if (fgParticipant == null) {
			fgParticipant = new LoginParticipant();
		}
		return fgParticipant;
	}

	private LoginParticipant() {
	}

	public void handleLogin(final ITeamRepository repository) {
		Job job = new Job(Messages.LoginParticipant_0) {
			protected IStatus run(IProgressMonitor monitor) {
				ITeamDebugClientLibrary library = (ITeamDebugClientLibrary) repository.getClientLibrary(ITeamDebugClientLibrary.class);
				if (library == null) {
					return Status.OK_STATUS;
				}
				try {
					String userId = repository.getUserId();
					library.addUser(userId, TeamDebugUIUtil.getAllLocalhostIPs(), getDaemonPort());
					if (library instanceof ITeamDebugClientLibrary2) {
						((ITeamDebugClientLibrary2) library).setUserClientVersion(userId, CLIENT_VERSION);
					}
				} catch (TeamRepositoryException e) {
					TeamDebugUIUtil.logError(e);
				}
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
		try {
			// the user is known to the service before what waits for the log-in runs (a session's registration)
			job.join();
		} catch (InterruptedException e) {
			// the user is added when the job ends
		}
	}

	/**
	 * The port the debug daemon listens on, as set in the preferences; -1 if none is set.
	 */
	private static int getDaemonPort() {
		try {
			return Integer.parseInt(CoreDaemon.getPortPreference().trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
