/*
 * Creates the sessions and connections for the application type "com.ibm.debug.pdt" and returns
 * null for any other type. Each session is a Java debug session that also accepts connections of
 * that type, and each connection is a PDTDebugConnection initialized with the arguments the
 * factory was given.
 */
package com.ibm.debug.team.service.internal.pdt;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.service.internal.java.JavaDebugSession;
import com.ibm.debug.team.service.internal.sessions.IDebugConnection;
import com.ibm.debug.team.service.internal.sessions.IDebugConnectionFactory;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;
import com.ibm.debug.team.service.internal.sessions.IDebugSessionFactory;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Sessions and connections of the PDT debug engines ("com.ibm.debug.pdt"): the session is
 * handed between users as a Java session is, through its connections; its PDT connection is the
 * engine's (PDTDebugConnection).
 */
public class PDTDebugSessionFactory implements IDebugSessionFactory, IDebugConnectionFactory {

	public static final String PDT_TYPE = "com.ibm.debug.pdt"; //$NON-NLS-1$

	public IDebugSession createDebugSession(String userId, String applicationType, EDebugAttribute[] attributes)
			throws TeamRepositoryException {
		// Any other application type gets null rather than an exception.
		if (!PDT_TYPE.equals(applicationType)) {
			return null;
		}
		// This anonymous subclass widens supportsConnection, so the session takes the engine's PDT
		// connection as well as every connection type a Java session already takes.
		JavaDebugSession session = new JavaDebugSession() {
			protected boolean supportsConnection(String connectionType) {
				return PDT_TYPE.equals(connectionType) || super.supportsConnection(connectionType);
			}
		};
		session.init(userId, applicationType, attributes);
		return session;
	}

	public IDebugConnection createConnection(String userId, IDebugSession session, String connectionType,
			EDebugAttribute[] attributes, int connectionId) throws TeamRepositoryException {
		// Only the PDT connection type is built here; the Java connection types the session also
		// takes get null.
		if (!PDT_TYPE.equals(connectionType)) {
			return null;
		}
		PDTDebugConnection connection = new PDTDebugConnection();
		connection.init(userId, session, connectionType, attributes, connectionId);
		return connection;
	}
}
