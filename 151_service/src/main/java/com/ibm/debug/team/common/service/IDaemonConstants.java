package com.ibm.debug.team.common.service;

/**
 * The metadata associated with a connection.
 */
public interface IDaemonConstants
{
	/**
	 * A connection using the Debug Daemon in STAF
	 */
	public static final String CONNECTION_TYPE_DAEMON = "com.ibm.debug.daemon"; //$NON-NLS-1$

	/**
	 * The host used by the Debug Daemon
	 */
	public static final String KEY_DAEMON_HOST = "com.ibm.debug.daemon.host"; //$NON-NLS-1$
	
	/**
	 * The port used by the Debug Daemon
	 */
	public static final String KEY_DAEMON_PORT = "com.ibm.debug.daemon.port"; //$NON-NLS-1$
	
	/**
	 * Clients of the TeamDebug service can set the host and port for communication with the Debug Daemon
	 */
	public static final String ATTR_CLIENT_HOST = "com.ibm.debug.daemon.clientHost"; //$NON-NLS-1$
	/**
	 * Pairs with ATTR_CLIENT_HOST. All keys here share the com.ibm.debug.daemon prefix, so their
	 * suffixes must stay distinct or a client attribute would overwrite a daemon key.
	 */
	public static final String ATTR_CLIENT_PORT = "com.ibm.debug.daemon.clientPort"; //$NON-NLS-1$
	


}
