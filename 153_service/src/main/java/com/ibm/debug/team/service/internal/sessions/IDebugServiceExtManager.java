package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * An IDebugServiceExtManager manages the creation and removal of IDebugConnection
 * instances for an IDebugSession
 */
public interface IDebugServiceExtManager {

	/**
	 * Creates a new DebugSession instance
	 * @param originator the user's unique id
	 * @param userId the user id to connection with
	 * @param attributes the attributes for the debug session
	 * @return the IDebugSession instance
	 * @throws TeamRepositoryException thrown if an error occurs
	 */
	IDebugSession createDebugSession(String originator,  String userId, EDebugAttribute[] attributes) throws TeamRepositoryException;

	/**
	 * Creates a new DebugConnection instance
	 * @param originator the user's unique id
	 * @param session the IDebugSession to create the connection with
	 * @param user2 the user to connect with
	 * @param attributes the attributes for the debug connection
	 * @param port the port number to the user
	 * @return the IDebugConnection instance
	 * @throws TeamRepositoryException thrown if an error occurs
	 */
	IDebugConnection createConnection(String originator,  IDebugSession session, String user2, EDebugAttribute[] attributes, int port) throws TeamRepositoryException;
}
