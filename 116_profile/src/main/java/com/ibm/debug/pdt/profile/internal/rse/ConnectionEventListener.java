/*
 * Abstract callback that subclasses implement to receive a connection and which connection event
 * happened to it.
 */
package com.ibm.debug.pdt.profile.internal.rse;

public abstract class ConnectionEventListener {

	public enum ConnectionEventType {
		AUTH_INVALID_CICS_REGION_ADDED
	}

	public abstract void handleEvent(Connection connection, ConnectionEventType event);
}
