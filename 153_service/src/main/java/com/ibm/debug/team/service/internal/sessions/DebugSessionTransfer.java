package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.service.internal.Messages;
import com.ibm.debug.team.service.internal.users.DaemonConversation;
import com.ibm.debug.team.service.internal.users.UserManager;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.osgi.util.NLS;

/**
 * Moves a debug session from the originator to another user, asking that user's daemon first when
 * one is reachable. The cancel flag is checked between steps, so a cancel stops the transfer at
 * the next check.
 */
public class DebugSessionTransfer implements ICancellableTransfer {

	private String fOriginator;
	
	private String fUserId;

	private String fUrl;
	
	private String fSessionId;
	
	private boolean fTransferSource;
	
	/**
	 * Set by doTransferHandshake and read by doTransfer2, which only proceeds when it is 0 or 1.
	 * It stays 0 until the handshake assigns it, so doTransfer2 without a handshake takes the
	 * accept path.
	 */
	private int fReturnCode;

	/**
	 * Read and written only through the synchronized methods, so a cancel from another thread is
	 * seen by the transfer thread.
	 */
	private boolean fCancelled = false;

	/**
	 * Creates a debug session transfer job.
	 * @param originator	the user id who performs the transfer handshake or transfer (admin user)
	 * @param userId		the user ID which the transfer handshake or transfer is going to be performed (debugger user)
	 * @param url			the debug session URL
	 */
	public DebugSessionTransfer(String originator, String userId, String url, boolean transferSource) {
		super();
		fOriginator = originator;
		fUserId = userId;
		fUrl = url;
		// Can be null when the URL does not decode. doTransferHandshake and doTransfer then throw
		// before doing anything else.
		fSessionId = AbstractDebugSession.decodeDebugSessionId(fUrl);
		fTransferSource = transferSource;
	}
	
	public DebugSessionTransfer(String originator, String userId, String url) {
		this(originator, userId, url, false);	
	}

	/**
	 * @return the originator (the user who initiates this object)
	 */
	public String getOriginator() {
		return fOriginator;
	}

	/**
	 * @return the userId (the destination user that involves in the transfer)
	 */
	public String getUserId() {
		return fUserId;
	}

	/**
	 * @return the debug session URL
	 */
	public String getDebugSessionURL() {
		return fUrl;
	}
	
	public String getSessionId() {
		return fSessionId;
	}

	/**
	 * First phase: returns 0 when no daemon is involved, the daemon's answer when it is 0 or 1,
	 * and -1 when the user declines.
	 */
	public int doTransferHandshake() throws TeamRepositoryException {
		if (fSessionId == null) {
			throw new TeamRepositoryException(NLS.bind(Messages.getClientString("TeamDebugService.5"), fUrl)); //$NON-NLS-1$			
		}

		IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(fSessionId);
		EUser user = UserManager.USER_MGR.getUser(fUserId);

		// The park id, an unknown user, or a user with no hosts or a negative daemon port has no
		// daemon to ask. If the session exists, the handshake counts as accepted.
		if (fUserId.equals("com.ibm.debug.team.park") || user == null || user.getHosts().size() == 0 || user.getDaemonPort() < 0) { //$NON-NLS-1$

			if (session != null && !isCancelled()) {
				return 0;
			}
			if (isCancelled() && isCancelled()) {
				throw new OperationCanceledException();
			}
		}
		
		if (isCancelled()) {
			throw new OperationCanceledException();
		}

		DaemonConversation conv = UserManager.USER_MGR.establishDaemonConversation(fOriginator, fUserId);

		// An unreachable daemon is treated like no daemon: accepted unless cancelled.
		if (conv == null) {
			if (!isCancelled()) {
				return 0;
			}
			throw new TeamRepositoryException(new OperationCanceledException());
		}

		try {
			// Get the session to be transferred
			if (session == null) {
				conv.closeSocket();
				throw new TeamRepositoryException(NLS.bind(Messages.getClientString("TeamDebugService.6"), String.valueOf(fSessionId))); //$NON-NLS-1$
			}
			
			// The answer is kept so that doTransfer2 can tell whether the first phase accepted.
			fReturnCode = conv.askUserToAcceptDebugSession(session, "requestToAcceptHandshake", fUrl, fTransferSource); //$NON-NLS-1$
			
			if (isCancelled()) {
				// The int literal 0xffffffff is -1 and serves as the cancel message.
				conv.writeIntToSocket(0xffffffff);		//send cancel message to the destination daemon
				conv.closeSocket();
				throw new OperationCanceledException();
			}

			if (fReturnCode == 0 || fReturnCode == 1) {
				//check again to see if we can let the source know that we succeed
				if (isCancelled()) {
					conv.writeIntToSocket(0xffffffff);		//send cancel message to the destination daemon
					conv.closeSocket();
					throw new OperationCanceledException();
				}
				
				conv.closeSocket();
				return fReturnCode;	
			}
		} catch (IOException e) {	// Something went real bad
			conv.closeSocket();
			throw new TeamRepositoryException(e);
		} catch (Exception e) {
			conv.closeSocket();
			throw new TeamRepositoryException(e);
		}

		// Fall through means user does not want to take it over
		conv.closeSocket();
		return -1;
	}

	/**
	 * Second phase: returns 0 once ownership has moved, or 0xffffffff (-1) when the session is
	 * gone or the handshake did not accept.
	 */
	public int doTransfer2() throws TeamRepositoryException {
		IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById (fSessionId);
		if (session == null) {
			return 0xffffffff;
		}

		EUser user = UserManager.USER_MGR.getUser(fUserId);

		// Without a daemon to ask, ownership moves at once, whatever the handshake stored.
		if (fUserId.equals("com.ibm.debug.team.park") || user == null || user.getHosts().size() == 0 || user.getDaemonPort() < 0)  //$NON-NLS-1$
		{
			session.transfer (fOriginator, fUserId);
			return 0;
		}

		if (isCancelled()) {
			throw new OperationCanceledException();
		}
		
		DaemonConversation conv = UserManager.USER_MGR.establishDaemonConversation(fOriginator, fUserId);

		if (conv == null) {
			if (!isCancelled()) {
				session.transfer(fOriginator, fUserId);
				return 0;
			}
			throw new TeamRepositoryException(new OperationCanceledException());
		}

		// sync the 2nd phase
		if (fReturnCode == 0 || fReturnCode == 1 ) {
			try {
				int retCode = conv.askUserToAcceptDebugSession(session, "requestToAccept", fUrl); //$NON-NLS-1$
				if (isCancelled()) {
					conv.writeIntToSocket(0xffffffff);		// cancel
					conv.closeSocket();
					throw new OperationCanceledException();
				}
				
				if (retCode != 0) {
					conv.closeSocket();
					return 0xffffffff;
				} else if (isCancelled()) {
					conv.writeIntToSocket(0xffffffff);		//send cancel message to the destination daemon
					conv.closeSocket();
					throw new TeamRepositoryException(new OperationCanceledException());
				} else {
					// Ownership moves locally before the daemon is sent 0. The destination only
					// hears OK once it actually owns the session.
					session.transfer(fOriginator, fUserId);
					conv.writeIntToSocket(0);			// OK, send back to destination that now it owns the session. 
					conv.closeSocket();
					return 0;
				}
			} catch (Exception e) {
				conv.closeSocket();
				throw new TeamRepositoryException(e);
			}
		} else {
			return 0xffffffff;
		}
	}
	
	/**
	 * Perform transfer two-phase:
	 * <ul> <li>If the destination user ID does not have the corresponding running daemon, the two-phase is elided</li>
	 * <li>If the two-phase fails (i.e. user rejects the solicitation), session is left alone and FAIL is returned</li>
	 * <li>If the destination daemon cannot be reached, the session is transferred directly</li> </ul>
	 * @return 0 on success, -1 if the transfer was not completed
	 */
	public int doTransfer() throws TeamRepositoryException {
		if (fSessionId == null) {
			throw new TeamRepositoryException(NLS.bind(Messages.getClientString("TeamDebugService.5"), fUrl)); //$NON-NLS-1$			
		}

		// The park id never has a daemon, so the session is parked directly.
		if (fUserId.equals("com.ibm.debug.team.park")) { //$NON-NLS-1$
			IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(fSessionId);
			if (session != null && !isCancelled()) {
				session.transfer(fOriginator, "com.ibm.debug.team.park"); //$NON-NLS-1$
				return 0;
			}
			if (isCancelled() && isCancelled()) {
				throw new OperationCanceledException();
			}
		}
		
		EUser user = UserManager.USER_MGR.getUser(fUserId);
		
		if (user == null || user.getHosts().size() == 0 || user.getDaemonPort() < 0) {
			IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(fSessionId);
			if (session != null && !isCancelled()) {
				session.transfer(fOriginator, fUserId);
				return 0;
			}
			if (isCancelled() && isCancelled()) {
				throw new OperationCanceledException();
			}
		}
		
		DaemonConversation conv = null;

		if (isCancelled()) {
			throw new OperationCanceledException();
		}

		conv = UserManager.USER_MGR.establishDaemonConversation(fOriginator, fUserId);

		// When the daemon cannot be reached, the session is transferred without asking, as the
		// javadoc states.
		if (conv == null) {
			IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(fSessionId);
			if (!isCancelled()) {
				if (session == null) {
					throw new TeamRepositoryException(NLS.bind(Messages.getClientString("TeamDebugService.6"), String.valueOf(fSessionId))); //$NON-NLS-1$
				}
				session.transfer(fOriginator, fUserId);
				return 0;
			}
			throw new TeamRepositoryException(new OperationCanceledException());
		}

		try {
			// Get the session to be transferred
			IDebugSession info = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(fSessionId);
			if (info == null) {
				conv.closeSocket();
				throw new TeamRepositoryException(NLS.bind(Messages.getClientString("TeamDebugService.6"), String.valueOf(fSessionId))); //$NON-NLS-1$
			}

			int retCode = conv.askUserToAcceptDebugSession(info, "requestToAccept", fUrl); //$NON-NLS-1$
			if (isCancelled()) {
				conv.writeIntToSocket(0xffffffff);		//send cancel message to the destination daemon
				conv.closeSocket();
				throw new OperationCanceledException();
			}

			// Only 0 accepts here. Any other answer falls through to -1.
			if (retCode == 0) {
				IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(fSessionId);
				if (isCancelled()) {
					conv.writeIntToSocket(0xffffffff);		//send cancel message to the destination daemon
					conv.closeSocket();
					throw new OperationCanceledException();
				}
				// Transfer before sending OK, same order as in doTransfer2.
				session.transfer(fOriginator, fUserId);
				conv.writeIntToSocket(0);			// "OK" 
				conv.closeSocket();
				return 0;
			}
		} catch (IOException e) {	// Something went real bad
			conv.closeSocket();
			throw new TeamRepositoryException(e);
		} catch (Exception e) {
			conv.closeSocket();
			throw new TeamRepositoryException(e);
		}

		// Fall through means user does not want to take it over
		conv.closeSocket();
		return 0xffffffff;
	}
		

	/**
	 * Only sets the flag. If the daemon is already in conversation, the running transfer sends it
	 * -1 and closes the socket at its next check.
	 */
	public synchronized void cancelTransfer() {
		fCancelled = true;
	}
	

	private synchronized boolean isCancelled () {
		return fCancelled;
	}
}
