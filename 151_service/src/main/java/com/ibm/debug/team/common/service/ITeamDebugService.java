package com.ibm.debug.team.common.service;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.EUser;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Operations of the TeamDebug service. Sessions are named by a string id and users by a user id
 * string. Many methods also take the caller's id, for example removeDebugSession,
 * canConnectWithClient and getDebugSessionsByOwner. Every method declares TeamRepositoryException
 * except canConnectWithClient and getDebugSessionsByAttributes, so callers of those two never see
 * that checked exception. getDebugSessionById and getUser may return null when nothing matches,
 * and callers must test for it. connectWithTarget takes the port as a String, while
 * connectWithClient takes its timeout as an int. ITeamDebugService2 extends this interface with
 * the transfer handshake, a requestToDebug variant that can send source, and client version calls.
 */
public interface ITeamDebugService
{
	/**
	 * Add a local debug session to TeamDebug. The id is a unique identifier
	 * for the session.
	 *
	 * @param id
	 * @param owner
	 * @param attributes
	 * @return the added debug session
	 */
	public EDebugSession addDebugSession(String id, String owner, EDebugAttribute[] attributes ) throws TeamRepositoryException;
	
	/**
	 * Remove a debug session from TeamDebug. 
	 *
	 * @param id
	 * @param caller
	 */
	public void removeDebugSession( String id, String caller ) throws TeamRepositoryException;
	
	/**
	 * Make a connection with a target.
	 *
	 * @param host
	 * @param port
	 * @param project
	 * @param attributes
	 * @return the connection
	 */
	public EDebugConnection connectWithTarget( String host, String port, String project, EDebugAttribute[] attributes ) throws TeamRepositoryException;;
	
	/**
	 * Make a connection with a client and return the connection.
	 * 
	 * @param host
	 * @param caller
	 * @param timeout
	 * @param attributes
	 * @return the connection
	 */
	public EDebugConnection connectWithClient( String host, String caller, int timeout, EDebugAttribute[] attributes ) throws TeamRepositoryException;;
	
	/**
	 * A client can check for a connection from another client
	 *
	 * @param host
	 * @param caller
	 * @return true if the connection can succeed
	 */
	public boolean canConnectWithClient( String host, String caller );
	
	/**
	 * Given the name of the session return the session itself
	 *
	 * @param id
	 * @return the debug session (or null)
	 */
	public EDebugSession getDebugSessionById( String id ) throws TeamRepositoryException;;
	
	/**
	 * Given a set of session attributes return a set of sessions matching the
	 * attributes.
	 *
	 * @param caller
	 * @param attributes
	 * @return an array of sessions that match the attributes
	 */
	public EDebugSession[] getDebugSessionsByAttributes(String caller, EDebugAttribute[] attributes );
		
	/**
	 * Adds a user to the service
	 * 
	 * @param user
	 * @param roles
	 * @param version
	 */
	public void addUser( String user, String roles[], int version ) throws TeamRepositoryException;
	
	/**
	 * Remove a user
	 *
	 * @param user
	 */
	public void removeUser( String user ) throws TeamRepositoryException;
	
	/**
	 * Retrieve a specific user
	 *
	 * @param user
	 * @return the user (or null if not found)
	 */
	public EUser getUser( String user ) throws TeamRepositoryException;;

	/**
	 * Get a set of all users
	 *
	 */
	public EUser[] getUsers() throws TeamRepositoryException;;
	
	/**
	 * Get the active sessions owned by the caller
	 *
	 * @param caller
	 * @return an array of the active debug sessions
	 */
	public EDebugSession[] getDebugSessionsByOwner(String caller) throws TeamRepositoryException;;

	/**
	 * Get the sessions that have been transferred to the user. This service
	 * only returns those sessions that the caller did not create. The caller
	 * can call getDebugSessionsByOwner to find those.
	 *
	 * @param caller
	 * @return an array of sessions that have been transferred to the user
	 */
	public EDebugSession[] getDebugSessionByUser(String caller) throws TeamRepositoryException;;
	
	/**
	 * Get all of the active sessions
	 *
	 * @return - an array of all active sessions
	 */
	public EDebugSession[] getAllDebugSessions() throws TeamRepositoryException;;
	
	/**
	 * Transfer a debug session from one user to another.
	 * A status code is returned.
	 *
	 * @param id
	 * @param source
	 * @param target
	 * @return a status code
	 */
	public int transfer(String id, String source, String target) throws TeamRepositoryException;
	
	/**
	 * Transfer a debug session from one user to another.
	 *
	 * @param id
	 * @param target
	 * @return the new session
	 */
	public EDebugSession requestToDebug(String id, String target) throws TeamRepositoryException;
	
	/**
	 * Cancel a transfer request
	 *
	 * @param id
	 * @param caller
	 * @return true if the transfer was actively canceled
	 */
	public boolean cancelTransfer( String id, String caller) throws TeamRepositoryException;
	
	/**
	 * Add or update an attribute into the session.
	 *
	 * @param id
	 * @param request
	 * @param attribute
	 */
	public void setAttribute( String id, int request, EDebugAttribute attribute ) throws TeamRepositoryException;
}
