/*
 * Creates and initializes an XSLTDebugConnection when the XSLT connection type is requested.
 */
package com.ibm.debug.team.service.internal.xslt;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.service.internal.sessions.IDebugConnection;
import com.ibm.debug.team.service.internal.sessions.IDebugConnectionFactory;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;
import com.ibm.team.repository.common.TeamRepositoryException;

public class XSLTDebugConnectionFactory implements
		IDebugConnectionFactory {
	public IDebugConnection createConnection(String userId, IDebugSession session,
			String connectionType, EDebugAttribute[] attributes, int connectionId) throws TeamRepositoryException {
		// Any other type yields null instead of an exception; init receives the caller's user id,
		// session, attributes and connection id unchanged.
		if (connectionType.equals("com.ibm.debug.xslt")){
			XSLTDebugConnection connection = new XSLTDebugConnection();
			connection.init(userId, session, connectionType, attributes, connectionId);
			
			return connection;
		}
		else return null;
	}

}
