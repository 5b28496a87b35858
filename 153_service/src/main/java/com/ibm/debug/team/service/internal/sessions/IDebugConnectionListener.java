package com.ibm.debug.team.service.internal.sessions;

/** 
 * Represents an interface that is used to receive notifications
 * about a debug connection
 */
public interface IDebugConnectionListener {
	/**
	 * Receives the new connection; connectionClosed receives a connection that was closed.
	 */
	void connectionCreated( IDebugConnection connection );
	
	void connectionClosed( IDebugConnection connection );

}
