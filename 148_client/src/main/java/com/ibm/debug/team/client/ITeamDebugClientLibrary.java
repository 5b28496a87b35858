package com.ibm.debug.team.client;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.EUser;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Client API for debug sessions and team debug users held in the repository. Every call except
 * canConnectWithClient can throw TeamRepositoryException, including when no debug service can be
 * found.
 */
public interface ITeamDebugClientLibrary 
{

	/**
	 * Add a debug session into the repository.
	 * 
	 * @param userId
	 *            the owner of the debug session
	 * @param applicationType
	 *            the application type string of debug session
	 * @param attributes
	 *            key-value pairs of the attributes of the debug session
	 * @return the EDebugSession
	 * @throws TeamRepositoryException
	 */
	public abstract EDebugSession addDebugSession(String userId, String applicationType, EDebugAttribute[] attributes) throws TeamRepositoryException;

	/**
	 * Both the user and the session id go to the service, which decides whether this user may
	 * remove it.
	 */
	public abstract void removeDebugSession(String userId, String debugSessionId) throws TeamRepositoryException;

	public abstract EDebugConnection connectWithTarget(String userId, String remoteHost, String applicationType, EDebugAttribute[] attributes) throws TeamRepositoryException;

	public abstract EDebugConnection connectWithClient(String userId, String debugSessionId, int portHint, EDebugAttribute[] attributes) throws TeamRepositoryException;

	/**
	 * Declares no checked exception; the shown implementation reports any repository failure as
	 * false.
	 */
	public abstract boolean canConnectWithClient(String userId, String userIP) ;

	public abstract EDebugSession getDebugSessionById(String remoteHost) throws TeamRepositoryException;

	/**
	 * Get the debug sessions matching the application type and attributes.
	 * 
	 * @param applicationType
	 *            the application type to match
	 * @param attributes
	 *            key-value pairs to match
	 * @return all EDebugSession that satisfy the condition.
	 * @throws TeamRepositoryException
	 */
	public abstract EDebugSession[] getDebugSessionsByAttributes(String applicationType, EDebugAttribute[] attributes) throws TeamRepositoryException;

	/**
	 * Get the debug sessions of the given owner.
	 * 
	 * @param owner
	 *            the session owner to match
	 * @return all the debug sessions of the owner.
	 * @throws TeamRepositoryException
	 */
	public abstract EDebugSession[] getDebugSessionsByOwner(String owner) throws TeamRepositoryException;

	/**
	 * Get the debug sessions of the given current user.
	 * 
	 * @param user
	 *            the current user to match
	 * @return all the debug sessions of the user.
	 * @throws TeamRepositoryException
	 */
	public abstract EDebugSession[] getDebugSessionByUser(String user) throws TeamRepositoryException;

	/**
	 * Get all the debug sessions.
	 * 
	 * @return all the debug sessions.
	 * @throws TeamRepositoryException
	 */
	public abstract EDebugSession[] getAllDebugSessions() throws TeamRepositoryException;

	/**
	 * Adds the given username and IP addresses for new registered team debug client
	 * 
	 * @param userName
	 *            user name of the client to add.
	 * @param address
	 *            IP address list for the user
	 * @param daemonPort
	 *            daemon port of the client
	 * @throws TeamRepositoryException
	 */
	public abstract void addUser(String userName, String[] address, int daemonPort) throws TeamRepositoryException;

	/**
	 * Removes the given user.
	 * 
	 * @param userId
	 *            user name of the client to remove.
	 * @throws TeamRepositoryException
	 */
	public abstract void removeUser(String userId) throws TeamRepositoryException;

	/**
	 * query the user from the repository according to provided username
	 * 
	 * @param userId
	 *            username to query
	 * @return EUser object of the user
	 * @throws TeamRepositoryException
	 */
	public abstract EUser getUser(String userId) throws TeamRepositoryException;

	public abstract EUser[] getUsers() throws TeamRepositoryException;

	/**
	 * The int result comes straight from the service; nothing on the client side interprets it.
	 */
	public abstract int transfer(String sender, String recver, String debugSessionURI) throws TeamRepositoryException;

	/**
	 * Returns the session as the service hands it back for currentUserId.
	 */
	public abstract EDebugSession requestToDebug(String currentUserId, String debugSessionURI) throws TeamRepositoryException;

	public abstract boolean cancelTransfer(String originator, String debugSessionURI) throws TeamRepositoryException;

	/**
	 * Takes the session as an int, while the other session calls take a string id.
	 */
	public abstract void setAttribute(String userId, int sessionId, EDebugAttribute attribute) throws TeamRepositoryException;

}
