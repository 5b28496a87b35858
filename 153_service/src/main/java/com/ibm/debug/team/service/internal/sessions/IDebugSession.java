package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.EUser;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.Date;

/**
 * An IDebugSession represents a persisted debug session
 */
public interface IDebugSession {

	/**
	 * Returns the underlying EDebugSession instance
	 * 
	 * @return the underlying EDebugSession instance
	 */
	EDebugSession getEDebugSession( );

	/**
	 * Connects with the debug target
	 * 
	 * @param originator
	 *            the originator's unique user id
	 * @param clientId
	 *            the clientId to connection with
	 * @param attributes
	 *            the debug connection attributes to use
	 * @throws TeamRepositoryException
	 */
	IDebugConnection connectWithTarget( String originator, String clientId, EDebugAttribute[] attributes ) throws TeamRepositoryException;

	/**
	 * Connects with a client
	 * 
	 * @param originator
	 *            the originator's unique user id
	 * @param clientPort
	 *            the port used by the client
	 * @param attributes
	 *            the debug connection attributes to use
	 * @return the IDebugConnection instance
	 * @throws TeamRepositoryException
	 */
	IDebugConnection connectWithClient( String originator, int clientPort, EDebugAttribute[] attributes )
			throws TeamRepositoryException;

	/**
	 * Returns true of this origin user can remove the debug session; false
	 * otherwise.
	 * 
	 * @param originator
	 *            The unique id of the originator user
	 * @return true if this originator user can remove this debug session; false
	 *         otherwise
	 */
	boolean canRemove( String originator );

	
	/**
	 * Removes the debug session and all of its connections
	 * 
	 * @throws TeamRepositoryException
	 */
	void dispose( ) throws TeamRepositoryException;

	
	/**
	 * The start time of the debug session
	 * 
	 * @return the start time of the debug session
	 */
	Date getStartTime( );

	/**
	 * Returns the owner of this IDebugSession
	 * 
	 * @return the owner of this IDebugSession
	 */
	EUser getOwner( );
	
	/**
	 * Returns the id of this IDebugSession
	 * 
	 * @return the id of this IDebugSession
	 */
	String getId( );

	/**
	 * Transfers the current session from the previousUserId to the newUserId.
	 * The newUserId will be debugging the session and the previousUserId will
	 * only have the session in their list.
	 * 
	 * @param previousUserId
	 * @param newUserId
	 * @throws TeamRepositoryException
	 */
	void transfer( String previousUserId, String newUserId ) throws TeamRepositoryException;

	/**
	 * True if the specified user can debug this IDebugSession
	 * 
	 * @param originator
	 *            The unique id of the originator user
	 * @return true if the specified user can debug this IDebugSession
	 */
	boolean canDebug( String originator );

	/**
	 * Returns true if a debug session contains the given attribute.
	 * 
	 * @param attribute
	 *            a candidate attribute
	 * @return true if this debug session contains the given attribute
	 */
	boolean containsAttribute( EDebugAttribute attribute );

	/**
	 * Returns all its debug connections
	 * 
	 * @return all its debug connections
	 */
	IDebugConnection[] getConnections( );

	/**
	 * Returns its debug connections associated with the given clientId
	 * 
	 * @param clientId
	 *            clientId to check
	 * @return its debug connectoins associated with the given clientId
	 */
	IDebugConnection[] getConnections( String clientId );

	/**
	 * Sets an attribute for this debug session.
	 * 
	 * @param attribute
	 *            a candidate attribute
	 */
	void setAttribute( EDebugAttribute attribute );

	/**
	 * Returns true of the debug session is being debugged. Otherwise, false is
	 * returned
	 * 
	 * @return true if the debug session in being debugged. Otherwise, false is
	 *         returned
	 */
	boolean isDebugged( );

	/**
	 * Returns true if this session is being transferred to another user
	 * 
	 * @return true if this session is being transferred to another user
	 */
	boolean isTransferring( );
	
	/**
	 * Sets the owner of this IDebugSession
	 * 
	 * @param ownerId
	 *            the owner of this IDebugSession
	 */
	void setOwner( String ownerId );
}
