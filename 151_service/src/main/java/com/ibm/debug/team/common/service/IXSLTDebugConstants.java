package com.ibm.debug.team.common.service;

/**
 * The metadata associated with a connection.
 */
public interface IXSLTDebugConstants
{
	/**
	 * A connection using the Debug Daemon in STAF
	 */
	public static final String CONNECTION_TYPE_XSLT_DAEMON = "com.ibm.debug.xslt.daemon"; //$NON-NLS-1$
	
	
	/**
	 * A connection using the Daemon 
	 */
	public static final String CONNECTION_TYPE_XSLT = "com.ibm.debug.xslt"; //$NON-NLS-1$

	/**
	 * The host used by the Debug Daemon
	 */
	public static final String ATTR_HOST = "com.ibm.debug.xslt.host"; //$NON-NLS-1$
	
	/**
	 * The port used by the Debug Daemon
	 */
	public static final String ATTR_PORT = "com.ibm.debug.xslt.port"; //$NON-NLS-1$
	


}
