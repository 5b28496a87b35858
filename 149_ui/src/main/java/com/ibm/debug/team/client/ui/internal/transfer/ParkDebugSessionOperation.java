/*
 * Parks the debug session of the selected target by transferring it to nobody. run finds the
 * target and its repository URI and then schedules a system job, logging in first if needed. The
 * job reads the selection again and resolves the client library and the debuggee session id. It
 * then lets the model's delegate prepare and calls the transfer service with the park service id.
 */
package com.ibm.debug.team.client.ui.internal.transfer;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.ITeamDebugDelegate;
import com.ibm.debug.team.client.ui.UserCancelledOperationException;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.base.LaunchUtils;
import com.ibm.debug.team.client.ui.internal.base.TeamDebugDelegateManager;
import com.ibm.team.repository.client.ITeamRepository;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

/**
 * Operation for parking the selected debug session
 */
public class ParkDebugSessionOperation extends TransferToUserOperation {

	private class ParkDebugSessionJob extends Job {

		private String fSessionUri;
		
		private ParkDebugSessionJob(String sessionUri) {
			super(Messages.ParkDebugSessionAction_0);
			// As a system job it stays out of the normal progress views.
			setSystem(true);
			fSessionUri = sessionUri;
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		protected IStatus run(IProgressMonitor monitor) {
			// If the target, URI, library or session id is missing, the job ends quietly with OK
			// status.
			IDebugTarget dbgTarget = getDebugTarget(getSelection());
			if (dbgTarget == null) {
				return Status.OK_STATUS;
			}
			String sessionUri = fSessionUri;
			if (sessionUri == null) {
				return Status.OK_STATUS;
			}
			ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(sessionUri);
			if (library == null) {
				return Status.OK_STATUS;
			}
			String debuggeeSessionId = LaunchUtils.getTeamDebugSessionId(dbgTarget);
			if (debuggeeSessionId == null) {
				return Status.OK_STATUS;
			}
			try {
				// The delegate is notified before the service call. A
				// UserCancelledOperationException from either step gives cancel status, and any
				// other failure opens an error dialog.
				aboutToTransfer(sessionUri, dbgTarget);
				callServiceToTransfer(dbgTarget, sessionUri, library, "com.ibm.debug.team.park", Messages.TeamDebugViewMessages_nobody, debuggeeSessionId); //$NON-NLS-1$
			} catch(UserCancelledOperationException e) {
				return Status.CANCEL_STATUS;
			} catch(Exception e) {
				TeamDebugUIUtil.openErrorDialog(Messages.ErrorMsg_transfer_failed, Messages.ErrorMsg_transfer_failed_details, e);
			}
			return Status.OK_STATUS;
		}
		
	}

	public ParkDebugSessionOperation(ISelection selection) {
		super(selection);
	}

	protected void aboutToTransfer(String repoUri, IDebugTarget dbgTarget) throws Exception {
		// The delegate is looked up by debug model id. Models without a delegate skip this step.
		ITeamDebugDelegate delegate = TeamDebugDelegateManager.getManager().getDelegate(dbgTarget.getModelIdentifier());
		if (delegate != null) {
			delegate.aboutToPark(repoUri, dbgTarget);
		}
	}
	
	protected void doTransferToUser(String repoUri) {
		ParkDebugSessionJob job = new ParkDebugSessionJob(repoUri);
		ITeamRepository repository = TeamDebugUIUtil.getTeamRepository(repoUri);
		// If the user is already logged in, the job is scheduled at once. Otherwise the job is
		// handed to loginAndRunJob together with the repository.
		if (repository.loggedIn()) {
			job.schedule();
		} else {
			TeamDebugUIUtil.loginAndRunJob(repository, job);
		}
	}
	
	@Override
	public void run(IAction action) {
		IDebugTarget dbgTarget = getDebugTarget(getSelection());
		if (dbgTarget == null) {
			return;
		}
		// A target with no repository URI leads to nothing being done.
		String repoUri = TeamDebugUIUtil.getTeamRepository(dbgTarget);
		if (repoUri != null) {
			doTransferToUser(repoUri);
		}
	}

}
