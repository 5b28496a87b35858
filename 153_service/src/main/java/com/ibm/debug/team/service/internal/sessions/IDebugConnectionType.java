package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * A IDebugConnectionType is used to create IDebugConnection objects
 */
public interface IDebugConnectionType {

	/**
	 * The id of the debug connection type
	 * 
	 * @return the id of the debug connection type
	 */
	String getId( );

	/**
	 * Returns a new IDebugConnection instance.
	 * 
	 * @param originator
	 *            The originator user's unique id,
	 * @param session
	 *            the DebugSession instance
	 * @param clientId
	 *            the client's userId
	 * @param attributes
	 *            the connection attributes
	 * @param timeout
	 *            the connection timeout
	 * @return the IDebugConnection object
	 * @throws TeamRepositoryException
	 *             thrown if an error occurs
	 */
	IDebugConnection createDebugConnection( String originator, IDebugSession session, String clientId, EDebugAttribute[] attributes, int timeout )
			throws TeamRepositoryException;
}
