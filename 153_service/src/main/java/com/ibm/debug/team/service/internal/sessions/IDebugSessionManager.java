package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Keeps the debug sessions of the service and moves them between users. Most methods take a debug
 * session id, but transfer takes the session URL and requestToDebug the session URI.
 * TransferManager decodes the id from these and fails when it cannot. transfer hands a session to
 * another user, while requestToDebug asks for a session to be handed to the originator.
 * TransferManager matches pending transfers by originator and session id, the same pair
 * cancelTransfer takes. cancelTransfer returns false when no matching transfer is pending, such as
 * when it has already finished.
 */
public interface IDebugSessionManager {

	/**
	 * Ends the specified debug session
	 * 
	 * @param originator
	 * 			the originator user id
	 * @param debugSessionId
	 *            id of the debug session
	 * @throws TeamRepositoryException
	 */
	public void removeDebugSession(String originator, String debugSessionId) throws TeamRepositoryException;

	/**
	 * Adds a debug session instance
	 * 
	 * @param originator
	 * 			the originator user id
	 * @param user
	 * 			the user to create the debug session for
	 * @param attrs
	 * 			the DebugSession attributes
	 * @return the IDebugSession instance
	 * @throws TeamRepositoryException
	 */
	public IDebugSession addDebugSession(String originator,  String user, EDebugAttribute[] attrs) throws TeamRepositoryException;

	/**
	 * True if this client can connect with the debug session
	 * 
	 * @param clientId
	 *            a candidate client
	 * @param debugSessionId
	 *            a candidate debug session id
	 */
	public boolean canConnectWithClient(String clientId, String debugSessionId );

	/**
	 * Returns the debug session with the given debug session id.
	 * 
	 * @param debugSessionId
	 *            the debug session id
	 */
	public IDebugSession getDebugSessionById(String debugSessionId) throws TeamRepositoryException;

	/**
	 * Returns all debug session instances for the given clientId and
	 * DebugAttribute.
	 * 
	 * @param clientId
	 *            the clientId
	 * @param attributes
	 *            the DebugAttribute to check
	 */
	public IDebugSession[] getDebugSessionsByAttributes( String clientId, EDebugAttribute[] attributes );

	/**
	 * Returns all the debug session instances owned by the specified owner.
	 * 
	 * @param owner
	 *            debug owner
	 * @return all the debug session instances owned by the specified owner
	 * @throws TeamRepositoryException
	 */
	public IDebugSession[] getDebugSessionsByOwner(String owner) throws TeamRepositoryException;

	/**
	 * Returns all the debug session instances for the given clientId
	 * 
	 * @param clientId
	 *            the user id
	 * @throws TeamRepositoryException
	 */
	public IDebugSession[] getDebugSessionByUser( String clientId ) throws TeamRepositoryException;

	/**
	 * Returns all the debug session instances
	 * 
	 * @return all the debug session instances
	 * @throws TeamRepositoryException
	 */
	public IDebugSession[] getAllDebugSessions() throws TeamRepositoryException;

	/**
	 * Transfers the debug session with the given debug session id from the
	 * first user to the second user.
	 * 
	 * @param originator
	 *            the userId of the originator user.
	 * @param userId
	 *            The id of the user to transfer to
	 * @param debugSessionURL
	 *            the URL of the debug session
	 * @throws TeamRepositoryException
	 */
	public void transfer(String originator, String userId, String debugSessionURL) throws TeamRepositoryException;

	/**
	 * Requests to debug the session with the given id
	 * 
	 * @param originator
	 *            The originator user's unique id
	 * @param debugSessionURI
	 *            The id of the debug session
	 * @return The debug session
	 * @throws TeamRepositoryException
	 */
	public IDebugSession requestToDebug(String originator, String debugSessionURI)	throws TeamRepositoryException;
	
	/**
	 * @exclude
	 * Cancels the transfer of the given debug session started by the
	 * originator user.
	 * 
	 * @param originator
	 *            the userId of the originator user.
	 * @param debugSessionId
	 *            the id of the debug session
	 * @return true if a transfer was cancelled
	 * @throws TeamRepositoryException
	 */	
	public boolean cancelTransfer(String originator, String debugSessionId) throws TeamRepositoryException;

	
	/**
	 * @exclude
	 * Sets the owner of the given debug session.
	 * @param owner the new owner
	 * @param debugSessionId Id of the debug session
	 * @throws TeamRepositoryException
	 */	
	public void setOwner( String owner, String debugSessionId ) throws TeamRepositoryException;

}
