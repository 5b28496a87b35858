package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * A DebugSessionType is used to create IDebugSession objects
 */
public interface IDebugSessionType {

	/**
	 * The id of the debug session type
	 * 
	 * @return the id of the debug session type
	 */
	String getId( );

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
