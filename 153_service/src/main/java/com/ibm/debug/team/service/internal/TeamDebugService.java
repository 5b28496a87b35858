/*
 * Server-side service that implements the team-debug interface by delegating to session, user and
 * transfer managers reached through static fields. For callers, it converts internal session and
 * connection objects into model objects such as EDebugSession and EDebugConnection. Its lifecycle
 * hooks copy the start and end port properties into SocketUtils' static fields, which the port
 * search there reads. Those fields are therefore only meaningful after activate has run. An
 * unknown session id is reported by a null return in the lookup methods but by a
 * TeamRepositoryException in the connect and attribute methods.
 */
package com.ibm.debug.team.service.internal;

import com.ibm.debug.team.common.service.ITeamDebugService2;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.service.internal.sessions.DebugSessionManager;
import com.ibm.debug.team.service.internal.sessions.IDebugConnection;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;
import com.ibm.debug.team.service.internal.sessions.TransferManager;
import com.ibm.debug.team.service.internal.users.UserManager;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;

import java.util.ArrayList;

public class TeamDebugService extends AbstractService implements ITeamDebugService2 {

	/**
	 * Seeds SocketUtils' shared port range from configuration and places the search cursor at the
	 * start port, so the first free-port search scans upward from there; with start 8000 and end
	 * 8010 the first port tried is 8000.
	 */
	protected void activate() {
		SocketUtils.startPort = getIntegerConfigProperty(ITeamDebugServiceConst.START_PORT);
		SocketUtils.endPort = getIntegerConfigProperty(ITeamDebugServiceConst.END_PORT);
		SocketUtils.currPort = SocketUtils.startPort;
	}
	
	/**
	 * The cursor is kept if it still lies inside the new range, so allocation continues where it
	 * left off; otherwise it restarts at the start port. For example, a cursor of 8005 with a new
	 * range of 9000 to 9010 is below 9000, so it becomes 9000.
	 */
	protected void configurationChanged() {
		SocketUtils.startPort = getIntegerConfigProperty(ITeamDebugServiceConst.START_PORT);
		SocketUtils.endPort = getIntegerConfigProperty(ITeamDebugServiceConst.END_PORT);
		if (SocketUtils.currPort < SocketUtils.startPort || SocketUtils.currPort > SocketUtils.endPort) {
			SocketUtils.currPort = SocketUtils.startPort;
		}
	}
	
	/**
	 * Zeroes the port range and cursor, then asks the manager to remove every listed session
	 * before the base class deactivates. A TeamRepositoryException is swallowed so
	 * super.deactivate() still runs; any sessions after the one that threw are not removed by this
	 * loop.
	 */
	protected void deactivate() {
		SocketUtils.startPort = 0;
		SocketUtils.endPort = 0;
		SocketUtils.currPort = 0;
		try {
			IDebugSession[] sessions = DebugSessionManager.DEBUG_SESSION_MGR.getAllDebugSessions();
			for (int i = 0; i < sessions.length; i++) {
				DebugSessionManager.DEBUG_SESSION_MGR.removeDebugSession(sessions[i]);
			}
		} catch (TeamRepositoryException e) {}
		super.deactivate();
	}

	/**
	 * Returns the model form of the new session, or null when the manager hands back no session.
	 */
	public EDebugSession addDebugSession(String ownerId, String targetType, EDebugAttribute[] attrs)
			throws TeamRepositoryException {
		IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.addDebugSession(ownerId, targetType, attrs);
		if (session != null) {
			return session.getEDebugSession();
		}
		return null;
	}

	public void addUser(String user, String[] ips, int daemonPort) throws TeamRepositoryException {
		UserManager.USER_MGR.addUser(user, ips, daemonPort);
	}

	/**
	 * Both an unknown id and a lookup exception answer false, so callers get a plain yes or no
	 * instead of an exception.
	 */
	public boolean canConnectWithClient(String debugSessionId, String userId) {
		try {
			IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(debugSessionId);
			if (session == null) {
				return false;
			}
			return session.canDebug(userId);
		} catch (TeamRepositoryException te) {
			return false;
		}
	}
	
	public boolean cancelTransfer(String originator, String debugSessionId) throws TeamRepositoryException {
		return TransferManager.INSTANCE.cancelTransfer(originator, debugSessionId);
	}

	/**
	 * An unknown session id throws TeamRepositoryException with the localized "TeamDebugService.2"
	 * message; otherwise the session creates the client connection under the given connection id.
	 */
	public EDebugConnection connectWithClient(String userId, String debugSessionId, int connectionId,
			EDebugAttribute[] attrs) throws TeamRepositoryException {
		IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(debugSessionId);
		if (session != null) {
			IDebugConnection connection = session.connectWithClient(userId, connectionId, attrs);
			return connection.getEDebugConnection();
		}
		throw new TeamRepositoryException(Messages.getClientString("TeamDebugService.2")); //$NON-NLS-1$
	}

	/**
	 * Follows the same lookup-then-throw pattern as connectWithClient, but asks the session to
	 * attach a debug target of the given type.
	 */
	public EDebugConnection connectWithTarget(String userId, String debugSessionId, String targetType,
			EDebugAttribute[] attrs) throws TeamRepositoryException {
		IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(debugSessionId);
		if (session != null) {
			return session.connectWithTarget(userId, targetType, attrs).getEDebugConnection();
		}
		throw new TeamRepositoryException(Messages.getClientString("TeamDebugService.2")); //$NON-NLS-1$
	}

	public EDebugSession[] getAllDebugSessions() throws TeamRepositoryException {
		IDebugSession[] sessions = DebugSessionManager.DEBUG_SESSION_MGR.getAllDebugSessions();
		return convertToEDebugSessions(sessions);
	}
	
	/**
	 * Collects each session's model object in array order; an empty input gives an empty array.
	 */
	private EDebugSession[] convertToEDebugSessions(IDebugSession[] sessions) {
		ArrayList<EDebugSession> list = new ArrayList<EDebugSession>();
		for (int i = 0; i < sessions.length; i++) {
			list.add(sessions[i].getEDebugSession());
		}
		return list.toArray(new EDebugSession[0]);
	}

	/**
	 * Unlike the connect methods, an unknown id here yields null rather than an exception.
	 */
	public EDebugSession getDebugSessionById(String debugSessionId) throws TeamRepositoryException {
		IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(debugSessionId);
		if (session != null) {
			return session.getEDebugSession();
		}
		return null;
	}

	/**
	 * A null result from the manager is passed through as null; otherwise each session is
	 * converted at the same index, preserving order.
	 */
	public EDebugSession[] getDebugSessionByUser(String userId) throws TeamRepositoryException {
		IDebugSession[] sessions = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionByUser(userId);
		if (sessions != null) {
			EDebugSession[] eSessions = new EDebugSession[sessions.length];
			for (int i = 0; i < sessions.length; i++) {
				eSessions[i] = sessions[i].getEDebugSession();
			}
			return eSessions;
		}
		return null;
	}

	/**
	 * Converts each matching session to its model form at the same index.
	 */
	public EDebugSession[] getDebugSessionsByAttributes(String targetType, EDebugAttribute[] attrs) {
		IDebugSession[] sessions = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionsByAttributes(targetType, attrs);
		EDebugSession[] eSessions = new EDebugSession[sessions.length];
		for (int i = 0; i < sessions.length; i++) {
			eSessions[i] = sessions[i].getEDebugSession();
		}
		return eSessions;
	}

	/**
	 * Uses the same null pass-through and index-by-index conversion as getDebugSessionByUser.
	 */
	public EDebugSession[] getDebugSessionsByOwner(String ownerId) throws TeamRepositoryException {
		IDebugSession[] sessions = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionsByOwner(ownerId);
		if (sessions != null) {
			EDebugSession[] eSessions = new EDebugSession[sessions.length];
			for (int i = 0; i < sessions.length; i++) {
				eSessions[i] = sessions[i].getEDebugSession();
			}
			return eSessions;
		}
		return null;
	}

	/**
	 * User lookups and edits are handed straight to UserManager.USER_MGR with no conversion.
	 */
	public EUser getUser(String userId) throws TeamRepositoryException {
		return UserManager.USER_MGR.getUser(userId);
	}
	
	public EUser[] getUsers() throws TeamRepositoryException {
		return UserManager.USER_MGR.getUsers();
	}

	public void removeDebugSession(String userId, String debugSessionId) throws TeamRepositoryException {
		DebugSessionManager.DEBUG_SESSION_MGR.removeDebugSession(userId, debugSessionId);
	}

	public void removeUser(String user) throws TeamRepositoryException {
		UserManager.USER_MGR.removeUser(user);
	}

	/**
	 * Transfer requests go to TransferManager.INSTANCE; requestToDebug2 adds a flag for whether
	 * source is transferred as well.
	 */
	public EDebugSession requestToDebug(String originator, String debugSessionURI) throws TeamRepositoryException {
		return TransferManager.INSTANCE.requestToDebug(originator, debugSessionURI);
	}
	
	public EDebugSession requestToDebug2(String originator, String debugSessionURI, boolean transferSource) throws TeamRepositoryException {
		return TransferManager.INSTANCE.requestToDebug2(originator, debugSessionURI, transferSource);
	}

	/**
	 * The int results of transfer and transferHandshake come from TransferManager.INSTANCE
	 * unchanged.
	 */
	public int transfer(String originator, String userId, String debugSessionURL) throws TeamRepositoryException {
		return TransferManager.INSTANCE.transfer(originator, userId, debugSessionURL);
	}
	
	public int transferHandshake(String originator, String userId, String debugSessionURL, boolean transferSource) throws TeamRepositoryException {
		return TransferManager.INSTANCE.transferHandshake(originator, userId, debugSessionURL, transferSource);
	}

	/**
	 * A connectionID of -1 sets the attribute on the session itself. Any other id sets it on each
	 * connection with that id, and if none matches, nothing changes. An unknown session throws the
	 * same localized exception as the connect methods.
	 */
	public void setAttribute(String debugSessionId, int connectionID, EDebugAttribute attr)
			throws TeamRepositoryException {
		IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(debugSessionId);
		if (session != null) {
			if (connectionID != -1) {
				IDebugConnection conns[] = session.getConnections();
				for (int i = 0; i < conns.length; i++) {
					IDebugConnection conn = conns[i];
					// The loop does not stop at the first match, so every connection sharing the
					// id receives the attribute.
					if (conn.getId() == connectionID)
						conn.setAttribute(attr);
				}
			} else {
				session.setAttribute(attr);
			}
		} else {
			throw new TeamRepositoryException(Messages.getClientString("TeamDebugService.2")); //$NON-NLS-1$
		}
	}
	
	/**
	 * Answers true unconditionally; a successful call shows that the service responded.
	 */
	public boolean isInstalled() throws TeamRepositoryException {
		return true;
	}
	
	/**
	 * The client version is stored and read per user through UserManager.USER_MGR.
	 */
	public void setUserClientVersion(String userId, int clientVersion) throws TeamRepositoryException {
		UserManager.USER_MGR.setUserClientVersion(userId, clientVersion);
	}
	
	public int getUserClientVersion(String userId) throws TeamRepositoryException {
		return UserManager.USER_MGR.getUserClientVersion(userId);
	}
}
