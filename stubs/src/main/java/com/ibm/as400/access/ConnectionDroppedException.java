// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a connection that was dropped.
package com.ibm.as400.access;

public class ConnectionDroppedException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	public static final int CONNECTION_DROPPED = 2;
	public ConnectionDroppedException(int code) { super("Connection dropped."); } //$NON-NLS-1$
}
