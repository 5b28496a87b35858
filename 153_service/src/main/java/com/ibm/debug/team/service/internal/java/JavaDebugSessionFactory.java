/*
 * Builds Java debug sessions, and only for the Java connection type.
 */
package com.ibm.debug.team.service.internal.java;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;
import com.ibm.debug.team.service.internal.sessions.IDebugSessionFactory;
import com.ibm.team.repository.common.TeamRepositoryException;

public class JavaDebugSessionFactory implements IDebugSessionFactory {

	/**
	 * Any other application type yields null; for the Java type the session is initialised with
	 * user, type and attributes before being returned.
	 */
	public IDebugSession createDebugSession(String userId, String applicationType, EDebugAttribute[] attributes) throws TeamRepositoryException {
		if (applicationType.equals(JavaDebugSession.JAVA_CONNECTION_TYPE)) {
			JavaDebugSession session = new JavaDebugSession();
			session.init(userId, applicationType, attributes);
			return session;
		}
		return null;
	}
}
