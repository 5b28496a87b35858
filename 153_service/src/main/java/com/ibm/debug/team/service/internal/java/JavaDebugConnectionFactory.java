/*
 * Builds Java debug connections. Only the type id "org.eclipse.jdt.debug" gets a
 * JavaDebugConnection, which is initialized before it is returned. Any other type id returns null,
 * so callers must check the result.
 */
package com.ibm.debug.team.service.internal.java;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.service.internal.sessions.IDebugConnection;
import com.ibm.debug.team.service.internal.sessions.IDebugConnectionFactory;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;
import com.ibm.team.repository.common.TeamRepositoryException;

public class JavaDebugConnectionFactory implements IDebugConnectionFactory {

	public JavaDebugConnectionFactory() {
	}
	
	public IDebugConnection createConnection(String userId, IDebugSession session, String typeId, EDebugAttribute[] args,
			int connectionId) throws TeamRepositoryException {
		// A null typeId throws NullPointerException here.
		if (typeId.equals("org.eclipse.jdt.debug")) { //$NON-NLS-1$
			JavaDebugConnection connection = new JavaDebugConnection();
			connection.init(userId, session, typeId, args, connectionId);
			return connection;
		}
		return null;
	}

}
