package com.ibm.debug.team.service.internal.java;

import com.ibm.debug.team.common.service.IProcessIOConstants;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.ModelFactory;
import com.ibm.debug.team.service.internal.Messages;
import com.ibm.debug.team.service.internal.sessions.AbstractDebugSession;
import com.ibm.debug.team.service.internal.sessions.IDebugConnection;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.osgi.util.NLS;

/**
 * A debug session of a Java virtual machine: the owner connects it to the virtual machine (JDWP)
 * and to the process's console, and one client at a time debugs through those connections.
 */
public class JavaDebugSession extends AbstractDebugSession {

	public static final String JAVA_CONNECTION_TYPE = "org.eclipse.jdt.debug"; //$NON-NLS-1$

	/**
	 * The owner's virtual machine is connected at once, at the host, host IP and port that the
	 * session was registered with; a session registered without a port has no target yet.
	 */
	protected void createInitialConnections() throws TeamRepositoryException {
		EMap<String, String> attributes = getEDebugSession().getAttributes();
		if (!attributes.containsKey("port")) { //$NON-NLS-1$
			return;
		}
		List<EDebugAttribute> target = new ArrayList<EDebugAttribute>();
		for (String key : new String[] { "host", "hostIP", "port" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (attributes.containsKey(key)) {
				EDebugAttribute attribute = ModelFactory.eINSTANCE.createEDebugAttribute();
				attribute.setKey(key);
				attribute.setValue(attributes.get(key));
				target.add(attribute);
			}
		}
		connectWithTarget(getOwner().getUserId(), JAVA_CONNECTION_TYPE, target.toArray(new EDebugAttribute[0]));
	}

	/**
	 * Supports JDWP connections and process input/output connections.
	 */
	protected boolean supportsConnection(String connectionType) {
		return JAVA_CONNECTION_TYPE.equals(connectionType) || IProcessIOConstants.CONNECTION_TYPE.equals(connectionType);
	}

	/**
	 * Lets the user connect, as client, to the connection with the given id.
	 */
	protected IDebugConnection doConnectWithClient(String userId, int connectionId, EDebugAttribute[] attributes)
			throws TeamRepositoryException {
		IDebugConnection connection = getConnection(connectionId);
		if (connection == null) {
			throw new TeamRepositoryException(NLS.bind(Messages.getClientString("AbstractDebugSession.1"), String.valueOf(connectionId))); //$NON-NLS-1$
		}
		EDebugAttribute[] result = connection.connectWithClient(userId, attributes);
		if (result != null) {
			for (int i = 0; i < result.length; i++) {
				connection.setAttribute(result[i]);
			}
		}
		return connection;
	}

	/**
	 * The originator stops being a client of the session's connections, so that the new user can
	 * connect.
	 */
	protected void doTransfer(String originator, String userId) throws TeamRepositoryException {
		IDebugConnection[] connections = getConnections();
		for (int i = 0; i < connections.length; i++) {
			connections[i].closeClientConnection(originator);
		}
	}
}
