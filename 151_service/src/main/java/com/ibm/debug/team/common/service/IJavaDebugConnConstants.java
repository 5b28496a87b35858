package com.ibm.debug.team.common.service;

/**
 * Constants used in the creation of connection metadata 
 */
public interface IJavaDebugConnConstants
{
	/**
	 * Holds the same string as CONNECTION_TYPE, so comparing values cannot tell the two apart.
	 * KEY_HOST below is "host", the same as IProcessIOConstants.KEY_HOST; only the connection type
	 * separates the two key sets.
	 */
	public final static String APPLICATION_TYPE = "org.eclipse.jdt.debug"; //$NON-NLS-1$

	/**
	 * Identifies a connection of this type
	 */
	public final static String CONNECTION_TYPE = "org.eclipse.jdt.debug"; //$NON-NLS-1$
	
	/**
	 * The host on which to make the debug connection
	 */
	public final static String KEY_HOST = "host"; //$NON-NLS-1$
	
	/**
	 * The port on which to make the debug connection
	 */
	public final static String KEY_PORT = "port"; //$NON-NLS-1$
	
	/**
	 * The IP address for the host on which to make the debug connection
	 */
	public final static String KEY_HOST_IP = "hostIP"; //$NON-NLS-1$

	/**
	 * The host on which the service owning this process is running
	 */
	public static final String KEY_SERVICE_DEBUG_HOST = "serviceDebugHost"; //$NON-NLS-1$
	
	/**
	 * The port on which the service owning this process is running
	 */
	public static final String KEY_SERVICE_DEBUG_PORT = "serviceDebugPort"; //$NON-NLS-1$

	/**
	 * The project associated with the debug connection
	 */
	public static final String KEY_PROJECT = "project"; //$NON-NLS-1$
}
