/*
 * Builds connections that handle process I/O for a debug session. Each call creates a new
 * ProcessIOConnection and initializes it with the user, session, type, arguments and id before
 * returning it, and any TeamRepositoryException from init reaches the caller.
 */
package com.ibm.debug.team.service.internal.io;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.service.internal.sessions.IDebugConnection;
import com.ibm.debug.team.service.internal.sessions.IDebugConnectionFactory;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;
import com.ibm.team.repository.common.TeamRepositoryException;

public class ProcessIOConnectionFactory implements IDebugConnectionFactory {
	
	public IDebugConnection createConnection(String userId, IDebugSession session, String typeId, EDebugAttribute[] args,
			int connectionId) throws TeamRepositoryException {
		ProcessIOConnection connection = new ProcessIOConnection();
		connection.init(userId, session, typeId, args, connectionId);
		return connection;
	}

}
