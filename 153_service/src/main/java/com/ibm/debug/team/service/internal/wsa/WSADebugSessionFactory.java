/*
 * Builds and initializes a WSADebugSession when asked for the WSA application type.
 */
package com.ibm.debug.team.service.internal.wsa;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;
import com.ibm.debug.team.service.internal.sessions.IDebugSessionFactory;
import com.ibm.team.repository.common.TeamRepositoryException;

public class WSADebugSessionFactory implements IDebugSessionFactory {

	public IDebugSession createDebugSession(String userId, String applicationType, EDebugAttribute[] attributes) throws TeamRepositoryException {
		// Any other application type yields null rather than an exception; a null applicationType
		// throws NullPointerException.
		if (applicationType.equals("com.ibm.debug.wsa")){
			WSADebugSession wsaDebugSession = new WSADebugSession();
			wsaDebugSession.init(userId, applicationType, attributes);
			return wsaDebugSession;
		}
		else return null;
	}
}
