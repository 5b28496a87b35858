package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Factory used to create an IDebugConnection instance.
 */
public interface IDebugConnectionFactory {

	/**
	 * Returns a new IDebugConnection instance.
	 * 
	 * @param originator
	 *            The originator user's unique id
	 * @param session
	 * 			  The IDebugSession instance    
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
	IDebugConnection createConnection( String originator, IDebugSession session, String clientId, EDebugAttribute[] attributes, int timeout )
			throws TeamRepositoryException;
}
