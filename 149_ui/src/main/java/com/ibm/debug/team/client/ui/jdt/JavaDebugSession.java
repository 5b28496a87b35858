package com.ibm.debug.team.client.ui.jdt;

import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.EDebugSession;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;

/**
 * This class represents a JDT Debug Session used internally
 *
 */
public class JavaDebugSession
{
	/**
	 * The encapsulated attributes from eSession
	 */
	private EDebugSession fESession;
	
	/**
	 * The JDT debug connection
	 */
	private EDebugConnection fJavaConnection;
	
	/**
	 * Constructor.
	 * @param session the session to encapsulate
	 */
	public JavaDebugSession (EDebugSession session)
	{
		fESession = session;
		// This must follow the assignment above because the lookup reads fESession. If no JDT
		// connection exists, the field stays null and the host and port getters below will throw.
		fJavaConnection = getJavaConnection();
	}
	
	/**
	 * Wrapper on getAttributeValue(connectionId).
	 * @return the debuggee host where the debug session is running.
	 */
	public String getTargetVMHost()
	{
		return getAttributeValue("host", fJavaConnection.getConnectionId()); //$NON-NLS-1$
	}

	/**
	 * Wrapper on getAttributeValue(connectionId).
	 * @return the debuggee port, or -1 if not set.
	 */
	public int getTargetVMPort()
	{
		int connPort = -1;
		String port = getAttributeValue("port", fJavaConnection.getConnectionId()); //$NON-NLS-1$
		if (port != null) {
			// A value that is not a decimal integer throws NumberFormatException rather than
			// falling back to -1.
			connPort = Integer.valueOf(port);
		}
		return connPort;
	}
	

	/**
	 * Wrapper on getAttributeValue(connectionId).
	 * @return the host the debug service is running on
	 */
	public String getDebugServiceHost()
	{
		return getAttributeValue("serviceDebugHost", fJavaConnection.getConnectionId()); //$NON-NLS-1$
	}

	/**
	 * Wrapper on getAttributeValue(connectionId).
	 * @return the port the debug service is listening on, or -1 if not set
	 */
	public int getDebugServicePort()
	{
		int servicePort = -1;
		
		String port = getAttributeValue("serviceDebugPort", fJavaConnection.getConnectionId()); //$NON-NLS-1$
		if (port != null) {
			servicePort = Integer.valueOf(port);
		}
		return servicePort;
	}

	/**
	 * Get the attribute value from the eSession object
	 * @param key the attribute key
	 * @return the attribute value
	 */
	public String getAttributeValue(String key)
	{
		// A value that is not a String throws ClassCastException.
		return fESession.getAttributes().get(key);
	}

	/**
	 * Get the attribute value from the eConnection object
	 * @param key the attribute key
	 * @param connectionId reference to the connection to use
	 * @return the attribute value
	 */
	public String getAttributeValue(String key, int connectionId)
	{
		// connectionId is used as a position in the session's connection list, not matched against
		// each connection's id, so it must be a valid index.
		EDebugConnection connection = fESession.getConnections().get(connectionId);
		return connection.getAttributes().get(key);
	}

	/**
	 * Get connection to the JDT debugger
	 * @return the Java debug connection, or null if there is none
	 */
	public EDebugConnection getJavaConnection()
	{
		EDebugConnection javaConnection = null;
		
		EList connections = fESession.getConnections();
		Iterator iter = connections.iterator();
		while(iter.hasNext()) {
			EDebugConnection connection = (EDebugConnection) iter.next();
			// The first connection of this type wins. Every connection must have a non-null type,
			// or this call throws.
			if (connection.getConnectionType().equals("org.eclipse.jdt.debug")) { //$NON-NLS-1$
				javaConnection = connection;
				break;
			}
		}
		return javaConnection;
	}

	/**
	 * Return eSession Id
	 * @return session id
	 */
	public String getId()
	{
		return fESession.getId();
	}
	
	/**
	 * Return session name.
	 * @return session name
	 */
	public String getName()
	{
		return getAttributeValue("debugSession.name"); //$NON-NLS-1$
	}

	/**
	 * Return the Memento of the Source Locator
	 * @return the Source Locator Memento
	 */
	public String getSourceLocatorMemento()
	{
		return getAttributeValue ("sourceLocator.memento"); //$NON-NLS-1$
	}
}
