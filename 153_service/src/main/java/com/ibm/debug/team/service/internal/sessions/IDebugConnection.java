package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * An IDebugConnection represents a connection to a debug target and zero or
 * more debug clients.
 */
public interface IDebugConnection {

	/**
	 * Returns the underlying EDebugConnection
	 * 
	 * @return the underlying EDebugConnection
	 */
	EDebugConnection getEDebugConnection();

	/**
	 * Returns the unique id for this debug connection
	 * 
	 * @return the unique id for this debug connection
	 */
	int getId();

	/**
	 * Establishes a new connection with the given client
	 * 
	 * @param clientId
	 *            The userId of the client
	 * @param attributes
	 *            the connection attributes
	 * @throws TeamRepositoryException
	 */
	EDebugAttribute[] connectWithClient( String clientId, EDebugAttribute[] attributes )
			throws TeamRepositoryException;

	/**
	 * Closes the connection with the client
	 * 
	 * @throws TeamRepositoryException
	 */
	void closeClientConnection( String clientId ) throws TeamRepositoryException;

	/**
	 * Closes the connection
	 * 
	 * @throws Exception
	 */
	void close() throws Exception;

	/**
	 * Returns true if this connection contains the given attribute
	 * 
	 * @param attribute
	 *            a candidate attribute
	 * @return true if this connection contains the given attribute
	 */
	boolean containsAttribute( EDebugAttribute attribute );

	/**
	 * Sets an attribute for this debug connection.
	 * 
	 * @param attribute
	 *            the attribute to set
	 */
	void setAttribute( EDebugAttribute attribute );
	
	/**
	 * Adds a connection listener
	 * @param listener the listener to add.
	 */
	void addConnectionListener(IDebugConnectionListener listener);
	
	/**
	 * Removes a connection listener
	 * @param listener the listener to remove.
	 */
	void removeConnectionListener(IDebugConnectionListener listener);
	
	/**
	 * True if the debug connection is connected to a client.
	 * 
	 * @return true if the debug connection is connected to a client.
	 */
	boolean isConnectedToClient( );
}
