package com.ibm.debug.team.client.ui.internal.transfer;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.ITeamDebugDelegate;
import com.ibm.debug.team.client.ui.UserCancelledOperationException;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.base.LaunchUtils;
import com.ibm.debug.team.client.ui.internal.base.TeamDebugDelegateManager;
import com.ibm.debug.team.client.ui.internal.dnd.TeamDebugHyperLinkHandler;
import com.ibm.debug.team.model.EUser;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Transfers the debug session of the selected debug target to another user of its team
 * repository: the user is chosen from the users the team debug service knows, the target's
 * delegate stores what goes with the session, and the service hands the session over.
 */
public class TransferToUserOperation {

	private ISelection fSelection;

	/** The user chosen to receive the session. */
	private String fReceiverId;

	public TransferToUserOperation(ISelection selection) {
		fSelection = selection;
	}

	public ISelection getSelection() {
		return fSelection;
	}

	/**
	 * The first selected object as a debug target, or null.
	 */
	protected IDebugTarget getDebugTarget(ISelection selection) {
		Object obj = TeamDebugUIUtil.getFirstObject(selection);
		if (obj instanceof IDebugTarget) {
			return (IDebugTarget) obj;
		}
		if (obj instanceof IAdaptable) {
			return ((IAdaptable) obj).getAdapter(IDebugTarget.class);
		}
		return null;
	}

	/**
	 * Nothing happens without a selected target in a team repository.
	 */
	public void run(IAction action) {
		IDebugTarget dbgTarget = getDebugTarget(getSelection());
		if (dbgTarget == null) {
			return;
		}
		String repoUri = TeamDebugUIUtil.getTeamRepository(dbgTarget);
		if (repoUri != null) {
			doTransferToUser(repoUri);
		}
	}

	/**
	 * Runs the transfer in a job, after a login if the repository is not logged in.
	 */
	protected void doTransferToUser(final String repoUri) {
		Job job = new Job(Messages.TransferToUserAction_0) {
			protected IStatus run(IProgressMonitor monitor) {
				return transfer(repoUri);
			}
		};
		ITeamRepository repository = TeamDebugUIUtil.getTeamRepository(repoUri);
		if (repository == null) {
			return;
		}
		if (repository.loggedIn()) {
			job.schedule();
		} else {
			TeamDebugUIUtil.loginAndRunJob(repository, job);
		}
	}

	private IStatus transfer(String repoUri) {
		IDebugTarget dbgTarget = getDebugTarget(getSelection());
		ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(repoUri);
		String debuggeeSessionId = LaunchUtils.getTeamDebugSessionId(dbgTarget);
		if (dbgTarget == null || library == null || debuggeeSessionId == null) {
			return Status.OK_STATUS;
		}
		try {
			final EUser[] users = library.getUsers();
			final EUser[] chosen = new EUser[1];
			final String self = TeamDebugUIUtil.getUserId(repoUri);
			TeamDebugUIUtil.openDialogAndWaitForResult(new Runnable() {
				public void run() {
					java.util.ArrayList<EUser> others = new java.util.ArrayList<EUser>();
					for (int i = 0; i < users.length; i++) {
						if (!users[i].getUserId().equals(self) && !"com.ibm.debug.team.park".equals(users[i].getUserId())) { //$NON-NLS-1$
							others.add(users[i]);
						}
					}
					ElementListSelectionDialog dialog = new ElementListSelectionDialog(TeamDebugUIUtil.getShell(), new UserDialogLabelProvider());
					dialog.setTitle(Messages.TransferToUserAction_0);
					dialog.setMessage(Messages.TransferToUserAction_2);
					dialog.setMultipleSelection(false);
					dialog.setElements(others.toArray());
					if (dialog.open() == Window.OK && dialog.getFirstResult() instanceof EUser) {
						chosen[0] = (EUser) dialog.getFirstResult();
					}
				}
			});
			if (chosen[0] == null) {
				return Status.CANCEL_STATUS;
			}
			fReceiverId = chosen[0].getUserId();
			aboutToTransfer(repoUri, dbgTarget);
			callServiceToTransfer(dbgTarget, repoUri, library, fReceiverId, fReceiverId, debuggeeSessionId);
		} catch (UserCancelledOperationException e) {
			return Status.CANCEL_STATUS;
		} catch (Exception e) {
			TeamDebugUIUtil.openErrorDialog(Messages.ErrorMsg_transfer_failed, Messages.ErrorMsg_transfer_failed_details, e);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Lets the delegate of the target's debug model store what goes with the session.
	 */
	protected void aboutToTransfer(String repoUri, IDebugTarget dbgTarget) throws Exception {
		ITeamDebugDelegate delegate = TeamDebugDelegateManager.getManager().getDelegate(dbgTarget.getModelIdentifier());
		if (delegate != null) {
			delegate.aboutToTransfer(repoUri, dbgTarget, fReceiverId, 0);
		}
	}

	/**
	 * Asks the team debug service to hand the session to the receiver. A refusal is reported
	 * to the user.
	 */
	protected void callServiceToTransfer(IDebugTarget dbgTarget, String repoUri, ITeamDebugClientLibrary library,
			String receiverId, String receiverName, String debuggeeSessionId) throws TeamRepositoryException {
		String sender = TeamDebugUIUtil.getUserId(repoUri);
		String sessionUri;
		try {
			sessionUri = TeamDebugHyperLinkHandler.encodeURI(repoUri, debuggeeSessionId).toString();
		} catch (java.net.URISyntaxException e) {
			throw new TeamRepositoryException(e);
		}
		int result = library.transfer(sender, receiverId, sessionUri);
		if (result != 0) {
			TeamDebugUIUtil.openErrorDialog(Messages.ErrorMsg_transfer_failed,
					TeamDebugUIUtil.bindMessage(Messages.TransferToUserAction_3, new String[] { receiverName }), null);
		}
	}
}
