package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Factory used to create an IDebugSession instance.
 */
public interface IDebugSessionFactory {

	/**
	 * Returns a new IDebugSession instance.
	 * 
	 * @param originator
	 *            The originator user's unique id
	 * @param user
	 *            the debug user
	 * @param attributes
	 *            the attributes of the debug session
	 * @return the IDebugSession object
	 * @throws TeamRepositoryException
	 *             thrown if an error occurs
	 */
	IDebugSession createDebugSession( String originator, String user, EDebugAttribute[] attributes ) throws TeamRepositoryException;
}
