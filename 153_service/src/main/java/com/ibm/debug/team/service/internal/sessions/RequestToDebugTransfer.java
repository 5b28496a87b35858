package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.service.internal.Messages;
import com.ibm.debug.team.service.internal.users.DaemonConversation;
import com.ibm.debug.team.service.internal.users.UserManager;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.Map;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.osgi.util.NLS;

/**
 * Asks the user currently debugging a session to hand it over to the originator.
 */
public class RequestToDebugTransfer implements ICancellableTransfer {

	private String fOriginator;
	
	private String fUri;

	private String fSessionId;

	/**
	 * Passed along with the request to the current debugger's daemon.
	 */
	private boolean fTransferSource = false;

	private boolean fCancelled = false;

	/**
	 *  
	 * @param originator	the user id who performs the transfer handshake or transfer (admin user)
	 * @param uri the debug session URL being requested to debug
	 */
	public RequestToDebugTransfer(String originator, String uri) {
		super();
		fOriginator = originator;
		fUri = uri;
		fSessionId = AbstractDebugSession.decodeDebugSessionId(fUri);
	}
	
	public RequestToDebugTransfer(String originator, String uri, boolean transferSource) {
		this(originator, uri);
		fTransferSource = transferSource;
	}

	/**
	 * Asks the current debugger of the session to hand it over to the originator.
	 * @return the transferred session, or null if the request was not granted
	 * @throws TeamRepositoryException
	 */
	public IDebugSession doRequestToDebug() throws TeamRepositoryException {
		if (fUri == null) {
			throw new TeamRepositoryException(
					NLS.bind(
							Messages.getClientString("TeamDebugService.5"), fUri)); //$NON-NLS-1$
		}

		if (fSessionId == null) {
			throw new TeamRepositoryException(NLS.bind(Messages.getClientString("TeamDebugService.5"), fUri)); //$NON-NLS-1$
		}

		IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR
				.getDebugSessionById(fSessionId);

		if (session == null) {
			throw new TeamRepositoryException(
					NLS.bind(Messages.getClientString("TeamDebugService.5"), fUri)); //$NON-NLS-1$			
		}

		int numUser = session.getEDebugSession().getUsers().size();
		if (numUser == 0) {
			throw new TeamRepositoryException("No user is debugging this debug session."); //$NON-NLS-1$			
		}
		// Only the first entry in the session's user list is asked. Entries are map entries whose
		// value is the EUser.
		Map.Entry<?, ?> entry = (Map.Entry<?, ?>) session.getEDebugSession().getUsers().get(0);
		EUser user = (EUser) entry.getValue();
		String userId = user.getUserId();
		// Re-read by id from the user manager, so hosts and daemon port come from there rather
		// than from the session's entry.
		user = UserManager.USER_MGR.getUser(userId);
		if (user == null) {
			throw new TeamRepositoryException(NLS.bind(Messages.getClientString("ErrorMsg.UnableToFindUser"), userId)); //$NON-NLS-1$			
		}
		/*
		 * Debugger also requests himself to debug. 
		 * E.g. a user is debugging a process on a client machine and then wants to bring this debugged 
		 * process to another host.
		 */
		if (user.getUserId().equals(fOriginator)) {
			return session;
		} 

		// The current debugger has no daemon to ask, so the session is taken over directly.
		if (user.getHosts().size() == 0 || user.getDaemonPort() < 0) {
			session.transfer(user.getUserId(), fOriginator);
			return session;
		}

		DaemonConversation conv = null;

		if (isCancelled()) {
			throw new OperationCanceledException();
		}

		conv = UserManager.USER_MGR.establishDaemonConversation(fOriginator,
				user.getUserId());

		// With no daemon to ask, the session is taken only while it is transferring and has no
		// client connection. Otherwise the request is refused with null.
		if (conv == null) {
			if (!session.isTransferring()
					|| hasClientConnection(session)) {

				return null;
			}
			session.transfer(user.getUserId(), fOriginator);
			return session;
		}

		try {
			// Get the session to be transferred
			IDebugSession info = DebugSessionManager.DEBUG_SESSION_MGR
					.getDebugSessionById(fSessionId);
			if (info == null) {
				conv.closeSocket();
				throw new TeamRepositoryException(
						NLS.bind(
								Messages.getClientString("TeamDebugService.6"), String.valueOf(fUri))); //$NON-NLS-1$
			}

			int retCode = conv.askUserToAllowToDebug(info, fUri, fTransferSource);
			if (isCancelled()) {
				conv.writeIntToSocket(0xffffffff); // send cancel message to the socket
				conv.closeSocket();
				throw new OperationCanceledException();
			}

			// Both 0 and 1 grant the request.
			if (retCode == 0
					|| retCode == 1) {
				// check again to see if we can let the source know that we
				// succeed
				if (isCancelled()) {
					conv.writeIntToSocket(0xffffffff); // send cancel message
					conv.closeSocket();
					throw new OperationCanceledException();
				}
				// Ownership moves before OK is written, so the daemon is told only after the
				// session has changed hands.
				session.transfer(user.getUserId(), fOriginator);
				conv.writeIntToSocket(0); // "OK"
				conv.closeSocket();				
				return session;
			}
			conv.closeSocket();
		} catch (OperationCanceledException e) {
			throw e;
		} catch (Exception e) {
			conv.closeSocket();
			throw new TeamRepositoryException(e);
		}

		// Fall through means user does not want to take it over	
		return null;
	}


	public synchronized void cancelTransfer() {
		fCancelled = true;
	}
	

	private synchronized boolean isCancelled () {
		return fCancelled;
	}

	/**
	 * True if any connection reaches a client. An empty connection array gives false.
	 */
	private boolean hasClientConnection (IDebugSession session) {
		IDebugConnection[] cons = session.getConnections();
		for (int i=0; i<cons.length; ++i) {
			if (cons[i].isConnectedToClient()) {
				return true;
			}
		}
		return false;
	}

	public String getOriginator() {
		return fOriginator;
	}

	public String getSessionId() {
		return fSessionId;
	}

}
