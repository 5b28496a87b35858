/*
 * Creates and initializes a DaemonConnection when the requested connection type is
 * "com.ibm.debug.daemon", and returns null for any other type. The equals call throws
 * NullPointerException if connectionType is null.
 */
package com.ibm.debug.team.service.internal.daemon;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.service.internal.sessions.IDebugConnection;
import com.ibm.debug.team.service.internal.sessions.IDebugConnectionFactory;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Factory for creating a connection with the Debug Daemon.
 * 
 */
public class DaemonConnectionFactory implements IDebugConnectionFactory { 
 
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugConnectionFactory#createConnection(java.lang.String, com.ibm.debug.team.service.internal.sessions.IDebugSession, java.lang.String, com.ibm.debug.team.model.EDebugAttribute[], int)
	 */
	public IDebugConnection createConnection(String userId, IDebugSession session,
			String connectionType, EDebugAttribute[] attributes, int connectionId)
			throws TeamRepositoryException {
		if (connectionType.equals("com.ibm.debug.daemon")) { //$NON-NLS-1$
			DaemonConnection connection = new DaemonConnection();
			// The connection is returned only after init succeeds; a TeamRepositoryException from
			// init reaches the caller, and no connection is returned.
			connection.init(userId, session, connectionType, attributes, connectionId);
			return connection;
		}
		return null;
	}
}
