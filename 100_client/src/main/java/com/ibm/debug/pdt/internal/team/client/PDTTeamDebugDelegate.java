/*
 * Connects PDT debug launches to the team debug service, which works through a repository's team
 * debug client library. addToTeamRepository creates a session and a "com.ibm.debug.pdt" connection
 * whose engine address is the target VM's host and port, then records the team details on the
 * launch. openHyperlink handles the other side: it decodes the repository from a team debug link,
 * requests the session through a cancellable service call, finds its PDT connection and joins as a
 * client with that connection's attributes. aboutToTransfer publishes the process and engine
 * details as connection attributes, then may open the transfer wizard to store a comment and the
 * source locator memento. getConnection is the shared way both paths pick the PDT connection from
 * a session.
 */
package com.ibm.debug.pdt.internal.team.client;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.BaseTransferSettings;
import com.ibm.debug.team.client.ui.BaseTransferWizard;
import com.ibm.debug.team.client.ui.TeamLaunchInfo;
import com.ibm.debug.team.client.ui.UserCancelledOperationException;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.base.AbstractTeamDebugDelegate;
import com.ibm.debug.team.client.ui.internal.base.LaunchUtils;
import com.ibm.debug.team.client.ui.internal.dnd.TeamDebugHyperLinkHandler;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.foundation.rcp.core.hyperlinks.ContextProvider;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.net.URI;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

public class PDTTeamDebugDelegate extends AbstractTeamDebugDelegate {

	/**
	 * Shared zero-length array; because it holds nothing it can be returned or passed wherever no
	 * attributes apply.
	 */
	private static final EDebugAttribute[] EMPTYATTRIBUTES = new EDebugAttribute[0];

	/**
	 * Registers the engine's session with the team debug service, its PDT connection at the
	 * engine's team address (the target VM host and port of the info), and records it on the
	 * launch.
	 */
	public IStatus addToTeamRepository(TeamLaunchInfo info, IProgressMonitor monitor) {
		// With no repository, or a repository lacking the team debug client library, the method
		// returns OK without registering, so the launch proceeds without team debugging.
		ITeamRepository repository = info.getRepository();
		ITeamDebugClientLibrary library = repository == null ? null
				: (ITeamDebugClientLibrary) repository.getClientLibrary(ITeamDebugClientLibrary.class);
		if (library == null) {
			return Status.OK_STATUS;
		}
		ILaunch launch = info.getLaunch();
		String uri = repository.getRepositoryURI();
		try {
			// The session must exist first because connectWithTarget needs its id.
			EDebugSession session = library.addDebugSession(repository.getUserId(), "com.ibm.debug.pdt", EMPTYATTRIBUTES); //$NON-NLS-1$
			// The engine address joins host and port with a colon, so host "myhost" and port 8001
			// give "myhost:8001"; the repository URI travels with it.
			library.connectWithTarget(repository.getUserId(), session.getId(), "com.ibm.debug.pdt", new EDebugAttribute[] { //$NON-NLS-1$
					TeamDebugUIUtil.createAttribute("com.ibm.debug.pdt.team.engineAddress", info.getTargetVMHost() + ":" + info.getTargetVMPort()), //$NON-NLS-1$ //$NON-NLS-2$
					TeamDebugUIUtil.createAttribute("com.ibm.debug.team.client.ui.repositoryURI", uri) }); //$NON-NLS-1$
			// The launch is updated only after both service calls succeed; a launch without a
			// configuration records a null configuration name.
			setTeamAttributes(launch, launch.getLaunchConfiguration() == null ? null : launch.getLaunchConfiguration().getName(),
					session.getId(), uri, info.getTargetVMHost(), info.getTargetVMPort());
		} catch (TeamRepositoryException e) {
			TeamDebugUIUtil.logError(e);
			return TeamDebugUIUtil.newErrorStatus(e.getMessage());
		}
		return Status.OK_STATUS;
	}

	public IStatus removeFromTeamRepository(TeamLaunchInfo info, IProgressMonitor monitor) {
		return null;
	}

	public IStatus openHyperlink(URI hyperlink, ContextProvider contextProvider,
			IProgressMonitor monitor) {
		// A monitor that is already cancelled stops the work before the link is parsed.
		if (monitor.isCanceled()) {
			return Status.CANCEL_STATUS;
		}

		String path = hyperlink.getPath();
		// Only links whose path contains "com.ibm.debug.team" are handled; every other link falls
		// through to OK untouched.
		if (path.indexOf("com.ibm.debug.team") >= 0) { //$NON-NLS-1$
			// we are dealing with a team debug hyperlink
			String fullPath = hyperlink.toString();

			final String teamRepositoryURI = TeamDebugHyperLinkHandler
					.decodeTeamRepositoryURI(fullPath);
			if (teamRepositoryURI == null) {
				// if this is the case, then these are definitely not valid team debug hyperlinks
				return Status.OK_STATUS;
			}

			final ITeamDebugClientLibrary lib = TeamDebugUIUtil
					.getTeamDebugClientLibrary(teamRepositoryURI);
			// When no client library is found for the decoded repository URI, the link is ignored.
			if (lib != null) {
				EDebugSession session = null;
				try {
					// access the team client library API inside a cancellable service runnable
					IClientLibraryContext.IServiceRunnable<EDebugSession> runnable = new IClientLibraryContext.IServiceRunnable<EDebugSession>() {
						public EDebugSession run(IProgressMonitor monitor)
								throws TeamRepositoryException {
							return lib.requestToDebug(
									TeamDebugUIUtil.getUserId(teamRepositoryURI), fullPath);
						}
					};

					ITeamRepository repository = TeamDebugUIUtil
							.getTeamRepository(teamRepositoryURI);
					IClientLibraryContext context = (IClientLibraryContext) repository;

					session = context.callCancelableService(runnable, monitor);

					// No session means the request produced nothing to join; the user sees
					// messages 0 and 1 in an error dialog.
					if (session == null) {
						String message = Messages.getString("PDTTeamDebugDelegate.0"); //$NON-NLS-1$
						TeamDebugUIUtil.openErrorDialog(
								Messages.getString("PDTTeamDebugDelegate.1"), message, null); //$NON-NLS-1$
					} else {
						// Without a connection of type "com.ibm.debug.pdt" there is no engine to
						// attach to, so the same failure dialog as a repository error is shown.
						EDebugConnection connection = getConnection(session);
						if (connection == null) {
							TeamDebugUIUtil.openErrorDialog(
									Messages.getString("PDTTeamDebugDelegate.2"), //$NON-NLS-1$
									Messages.getString("PDTTeamDebugDelegate.3"), null); //$NON-NLS-1$
							return Status.OK_STATUS;
						}
						// Joins the session as client, passing a copy of every attribute held by
						// the PDT connection.
						lib.connectWithClient(TeamDebugUIUtil.getUserId(teamRepositoryURI),
								session.getId(), connection.getConnectionId(),
								getAttributes(connection));
					}
				} catch (TeamRepositoryException e) {
					// show the error to the user
					TeamDebugUIUtil.openErrorDialog(Messages.getString("PDTTeamDebugDelegate.2"), //$NON-NLS-1$
							Messages.getString("PDTTeamDebugDelegate.3"), e); //$NON-NLS-1$
					// Every outcome returns OK; failures reach the user only through dialogs.
					return Status.OK_STATUS;
				} catch (OperationCanceledException e) {
					// this exception is thrown if the user cancels the request to debug
					cancelTransfer(teamRepositoryURI,
							TeamDebugUIUtil.getUserId(teamRepositoryURI),
							TeamDebugHyperLinkHandler.decodeDebugSessionId(hyperlink));
					return Status.OK_STATUS;
				}
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * Cancels a request to debug transfer
	 * 
	 * @param teamRepositoryURI
	 * @param userId
	 * @param sessionId
	 */
	private void cancelTransfer(String teamRepositoryURI, String userId, String sessionId) {
		// Any null argument turns the cancel into a no-op.
		if (teamRepositoryURI == null || userId == null || sessionId == null) {
			return;
		}
		ITeamDebugClientLibrary library = TeamDebugUIUtil
				.getTeamDebugClientLibrary(teamRepositoryURI);
		if (sessionId != null) {
			try {
				// A failed cancel is only logged; the hyperlink handling still ends normally.
				library.cancelTransfer(TeamDebugUIUtil.getUserId(teamRepositoryURI), sessionId);
			} catch (TeamRepositoryException e) {
				TeamDebugUIUtil.logError(e);
			}
		}
	}

	/**
	 * Looks a session up by id; a repository error is logged and gives null.
	 */
	private EDebugSession getDebugSession(final String teamRepositoryURI, String sessionId) {
		final ITeamDebugClientLibrary teamLib = TeamDebugUIUtil
				.getTeamDebugClientLibrary(teamRepositoryURI);

		try {
			return teamLib.getDebugSessionById(sessionId);
		} catch (TeamRepositoryException e) {
			TeamDebugUIUtil.logError(e);
		}
		return null;
	}

	/**
	 * Returns the first connection whose type equals "com.ibm.debug.pdt", or null for an empty
	 * list or no match.
	 */
	private EDebugConnection getConnection(EDebugSession dbgSession) {
		EList<EDebugConnection> connectionList = dbgSession.getConnections();
		EDebugConnection debugConnection;
		for (Iterator iterator = connectionList.iterator(); iterator.hasNext();) {
			debugConnection = (EDebugConnection) iterator.next();
			if (debugConnection.getConnectionType().equals("com.ibm.debug.pdt")) { //$NON-NLS-1$
				return debugConnection;
			}
		}
		return null;
	}

	/**
	 * Copies the connection's attribute map into an array in the map's iteration order; for
	 * example, entries a=1 and b=2 give two attributes, while an empty map returns the shared
	 * empty array.
	 */
	private EDebugAttribute[] getAttributes(EDebugConnection connection) {
		EMap<String, String> attributeMap = connection.getAttributes();

		if (attributeMap.size() == 0) {
			return EMPTYATTRIBUTES;
		}

		EDebugAttribute[] attributes = new EDebugAttribute[attributeMap.size()];

		int indx = 0;

		for (Iterator iterator = attributeMap.iterator(); iterator.hasNext();) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
			attributes[indx++] = TeamDebugUIUtil.createAttribute(entry.getKey(), entry.getValue());
		}

		return attributes;
	}

	public void aboutToTransfer(String repositoryURI, IDebugTarget target, String receiverId,
			int askSource) throws Exception {
		// The target's session id selects the team session whose PDT connection receives the
		// attributes below.
		String sessionId = TeamDebugUIUtil.getSessionId(target);

		EDebugSession dbgSession = getDebugSession(repositoryURI, sessionId);

		int connectionId = getConnection(dbgSession).getConnectionId();

		ITeamDebugClientLibrary teamLib = TeamDebugUIUtil.getTeamDebugClientLibrary(repositoryURI);

		DebuggeeProcess process = (DebuggeeProcess) target.getProcess();

		EDebugAttribute attribute;

		// Four attributes are written one call each to the same session and connection: the
		// program's qualified name, the process id, the base program profile name and the engine
		// string.
		attribute = TeamDebugUIUtil.createAttribute("com.ibm.debug.pdt.team.pgmName",
				process.getQualifiedName()); //$NON-NLS-1$
		teamLib.setAttribute(sessionId, connectionId, attribute);

		attribute = TeamDebugUIUtil.createAttribute("com.ibm.debug.pdt.team.processId",
				process.getProcessID()); //$NON-NLS-1$
		teamLib.setAttribute(sessionId, connectionId, attribute);

		attribute = TeamDebugUIUtil.createAttribute("com.ibm.debug.pdt.team.profileName",
				process.getBasePgmProfileName()); //$NON-NLS-1$
		teamLib.setAttribute(sessionId, connectionId, attribute);

		// The engine attribute is the team debug string of a GlobalProfile built from the
		// process's debug engine.
		DebugEngine.GlobalProfile profile = new DebugEngine.GlobalProfile(
				process.getDebugEngine());

		attribute = TeamDebugUIUtil.createAttribute("com.ibm.debug.pdt.team.engine",
				profile.getTeamDebugString()); //$NON-NLS-1$
		teamLib.setAttribute(sessionId, connectionId, attribute);

		// store the comment and the source locator memento
		ITeamDebugClientLibrary library = TeamDebugUIUtil
				.getTeamDebugClientLibrary(repositoryURI);
		// If the library, the team session id or the launch configuration is missing, the wizard
		// step is skipped; the attributes above are already stored.
		String id = LaunchUtils.getTeamDebugSessionId(target);
		ILaunchConfiguration config = target.getLaunch().getLaunchConfiguration();

		if (library == null || id == null || config == null) {
			return;
		}

		// Source transfer is reported as unsupported, while breakpoints and a comment are
		// requested.
		determineWhatToStoreOnServer(target, library, id, config, false, askSource, true, true);
	}

	/**
	 * Source transfer is never shown or enabled, whatever the arguments say, so only addComment
	 * and the target shape the wizard. The wizard opens only when it has pages to show; cancelling
	 * throws UserCancelledOperationException to the caller. Otherwise the comment is saved first
	 * and then the launch configuration's source locator memento.
	 */
	protected void determineWhatToStoreOnServer(IDebugTarget target, ITeamDebugClientLibrary library, String id,
			ILaunchConfiguration config, boolean sourceTransferSupported, int askSource,
			boolean saveBreakpoints, boolean addComment) throws TeamRepositoryException,
			UserCancelledOperationException {
		BaseTransferWizard transferSettingsWizard = null;
		boolean showSourceTransfer = false;
		boolean enableSourceTransfer = false;

		transferSettingsWizard = getTransferSettingsWizard(false, addComment,
				showSourceTransfer, enableSourceTransfer, target);

		if (transferSettingsWizard != null && transferSettingsWizard.hasPagesToDisplay()) {
			BaseTransferSettings result = TeamDebugUIUtil
					.openTransferWizard(transferSettingsWizard);

			if (result.isTransferCancelled()) {
				throw new UserCancelledOperationException();
			}

			saveComment(result.getComment(), id, library);
			TeamDebugUIUtil.saveSourceLocatorMemento(library, id, config);
		}
	}

}
