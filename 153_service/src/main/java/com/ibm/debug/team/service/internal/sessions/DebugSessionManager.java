/*
 * Keeps the in-memory registry of live debug sessions and the bookkeeping around creating,
 * finding, re-owning and removing them. Each session is held in two tables: one keyed by its
 * session id, and one listing sessions per owner id, which addDebugSession, removeDebugSession and
 * setOwner keep in step. Creation is delegated to DebugServiceExtManager by application type, and
 * removal checks the session's canRemove before disposing it, which closes its connections.
 * Lookups scan a snapshot of the session table and match on users, attributes or connection
 * attributes.
 */
package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.service.internal.Messages;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.emf.common.util.EMap;

public class DebugSessionManager implements IDebugSessionManager {

	/**
	 * The singleton debug session manager
	 */
	public static DebugSessionManager DEBUG_SESSION_MGR = new DebugSessionManager(); 

	/**
	 * Table that maps debug session IDs to the actual debug session object
	 */
	private Hashtable<String, IDebugSession> fDebugSessionsTable;
	
	/**
	 * Table that stores user id to debug session mappings 
	 */
	private Hashtable<String, ArrayList<IDebugSession>> fOwner2DebugSessionTable;
	
	/*
	 * Constructor
	 */
	private DebugSessionManager() {
		fDebugSessionsTable = new Hashtable<String, IDebugSession>();
		fOwner2DebugSessionTable = new Hashtable<String, ArrayList<IDebugSession>>();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSessionManager#addDebugSession(java.lang.String, java.lang.String, com.ibm.debug.team.model.EDebugAttribute[])
	 */
	public IDebugSession addDebugSession(String userId, String applicationType, EDebugAttribute[] attrs) throws TeamRepositoryException {
		// A null result means no session type is registered for the application type; it is turned
		// into an exception here, so callers never receive a null session.
		IDebugSession session = DebugServiceExtManager.INSTANCE.createDebugSession(userId, applicationType, attrs);
		if (session == null) {
			throw new TeamRepositoryException(Messages.getClientString("DebugSessionManager.2"));
		}
		// The session is listed under the calling user's id; removeDebugSession and setOwner later
		// find that list through the session's owner id instead.
		addDebugSession(userId, session);
		return session;
	}

	/*
	 * Adds the debugSession to the local repository
	 */
	private void addDebugSession(String userId, IDebugSession session) {
		fDebugSessionsTable.put(session.getEDebugSession().getId(), session);
		ArrayList<IDebugSession> sessions = fOwner2DebugSessionTable.get(userId);
		// The first session for a user creates the list and later ones append to it, so a user who
		// adds three sessions has one list of three.
		if (sessions == null) {
			sessions = new ArrayList<IDebugSession>();
			sessions.add(session);
			fOwner2DebugSessionTable.put(userId, sessions);
		} else {
			sessions.add(session);
		}		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSessionManager#canConnectWithClient(java.lang.String, java.lang.String)
	 */
	public boolean canConnectWithClient(String debugSessionId, String user) {
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSessionManager#cancelTransfer(java.lang.String, java.lang.String)
	 */
	public boolean cancelTransfer(String userId, String debugSessionId) throws TeamRepositoryException {
		return false;
		
    }

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSessionManager#getAllDebugSessions()
	 */
	public IDebugSession[] getAllDebugSessions() throws TeamRepositoryException{
		// Returns a snapshot array; later additions or removals do not change it.
		return fDebugSessionsTable.values().toArray(new IDebugSession[0]);		
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSessionManager#getDebugSessionById(java.lang.String)
	 */
	public IDebugSession getDebugSessionById(String debugSessionId) throws TeamRepositoryException {
		return fDebugSessionsTable.get(debugSessionId);	
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSessionManager#getDebugSessionByUser(java.lang.String)
	 */
	public IDebugSession[] getDebugSessionByUser(String userId) throws TeamRepositoryException {
		// Collect the sessions that include this user
		Iterator it = fDebugSessionsTable.values().iterator();
		ArrayList<IDebugSession> results = new ArrayList<IDebugSession>();
		while (it.hasNext()) {
			IDebugSession session = (IDebugSession)it.next();
			// AbstractDebugSession puts the owner into this users map at creation, and transfer
			// swaps the originator for the recipient, so results follow the current participants
			// rather than the owner table.
			EMap<String, EUser> users = session.getEDebugSession().getUsers();
	    	if (users.containsKey(userId)) {
	    		results.add(session);
	    	}
		}
		return results.toArray(new IDebugSession[results.size()]);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSessionManager#getDebugSessionsByAttributes(java.lang.String, com.ibm.debug.team.model.EDebugAttribute[])
	 */
	public IDebugSession[] getDebugSessionsByAttributes(String connectionType, EDebugAttribute[] attributes) {
		ArrayList<IDebugSession> matches = new ArrayList<IDebugSession>();
		// A null connectionType matches against the session's own attributes; otherwise it matches
		// against the attributes of the session's connections of that type.
		if (connectionType == null) {
			// Compare against debug session
			IDebugSession[] sessions = fDebugSessionsTable.values().toArray(new IDebugSession[0]);
			for (int i=0; i<sessions.length; i++) {
				// Check to see if the session contains all attributes
				boolean match = true;
				// Every attribute must match, so an empty attributes array matches every session.
				// containsAttribute needs an equal value under the key: a=1 does not match a
				// session that holds a=2.
				for (int j = 0; j < attributes.length; j++) {
					if (!sessions[i].containsAttribute(attributes[j])) {
						match = false;
						break;
					}															
				}
				if (match) {
					matches.add(sessions[i]);
				}
			}			
		} else {
			// Compare against debug connections
			IDebugSession[] sessions = fDebugSessionsTable.values().toArray(new IDebugSession[0]);
			for (int i=0; i<sessions.length; i++) {
				// Check to see if the session contains all attributes
				boolean match = true;
				for (int j = 0; j < attributes.length; j++) {
					// Every connection of the given type must hold each attribute, and a session
					// with no connections of that type has nothing to fail on, so it is returned.
					// Example: a=1 checked against two connections holding a=1 and a=2 clears
					// match, and the session is left out.
					IDebugConnection[] connections = sessions[i].getConnections(connectionType);
					for (int k=0; k<connections.length; k++) {
						if (!connections[k].containsAttribute(attributes[j])) {
							match = false;
							break;
						}
					}					
				}
				if (match) {
					matches.add(sessions[i]);
				}
			}			
		}
		return matches.toArray(new IDebugSession[0]);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSessionManager#getDebugSessionsByOwner(java.lang.String)
	 */
	public IDebugSession[] getDebugSessionsByOwner(String userId) throws TeamRepositoryException {
		// Returns null, not an empty array, for a user never recorded as owner; a user whose
		// sessions were all removed or moved gets an empty array, since lists are never deleted.
		ArrayList<IDebugSession> sessions = fOwner2DebugSessionTable.get(userId);
		if (sessions != null) {
			return sessions.toArray(new IDebugSession[sessions.size()]);	
		} 
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSessionManager#removeDebugSession(java.lang.String, java.lang.String)
	 */
	public void removeDebugSession(String userId, String debugSessionId) throws TeamRepositoryException {
		IDebugSession session = getDebugSessionById(debugSessionId);
		if (session != null) {
			// canRemove accepts the owner, any user listed in the session, or any caller when the
			// session's users include the park id.
			if (session.canRemove(userId)) {
				removeDebugSession(session);
			} 
			else
			{
				throw new TeamRepositoryException(Messages.getClientString("DebugSessionManager.3"));
			}
		}
		else
		{
			// An unknown session id is an error here, not a silent no-op.
			throw new TeamRepositoryException(Messages.getClientString("TeamDebugService.9"));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSessionManager#removeDebugSession(com.ibm.debug.team.service.internal.sessions.IDebugSession)
	 */
	public void removeDebugSession(IDebugSession session) throws TeamRepositoryException {
		// Unregisters first, so lookups no longer return the session while dispose shuts it down.
		fDebugSessionsTable.remove(session.getEDebugSession().getId());
		// The owner list is found by the session's current owner id, so it must be the key the
		// session is filed under.
		String owner = session.getOwner().getUserId();
		ArrayList<IDebugSession> sessions = fOwner2DebugSessionTable.get(owner);
		if (sessions != null && !sessions.isEmpty()) {
			if (sessions.contains(session)) {
				sessions.remove(session);
			}
		}
		// Perform any resource clean-up for this session 
		session.dispose();		
	}		
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSessionManager#requestToDebug(java.lang.String, java.lang.String)
	 */
	public IDebugSession requestToDebug(String originator, String debugSessionURI) throws TeamRepositoryException {
		return null;
	}
	
	public void transfer(String originator, String userId, String sessionURL) throws TeamRepositoryException {
	    
	}

	/**
	 * @param userId the new owner name
	 */
	public void setOwner (String debugSessionId, String userId) throws TeamRepositoryException
	{
		IDebugSession session = fDebugSessionsTable.get(debugSessionId);
		if (session == null) {
			throw new TeamRepositoryException(Messages.getClientString("TeamDebugService.9")); 
		}	
		// Unlinks the session from the old owner's list before the owner changes, because
		// afterwards getOwner no longer gives the old key.
		String currOwner = session.getOwner().getUserId();
    	ArrayList<IDebugSession> sessions = fOwner2DebugSessionTable.get(currOwner);
    	
    	if (sessions != null && sessions.contains(session))
    	{
    		sessions.remove(session);
    	}
    	
    	session.setOwner(userId);
    	
    	// Files the session under the new id, creating the list if needed, the same way
    	// addDebugSession does.
    	sessions = fOwner2DebugSessionTable.get(userId);
    	if (sessions == null)
    	{
    		sessions = new ArrayList<IDebugSession>();
    		sessions.add(session);
    		fOwner2DebugSessionTable.put(userId, sessions);
    	}
    	else
    		sessions.add(session);
	}
	
}
