package com.ibm.debug.spd.internal.java;

import com.ibm.debug.spd.internal.core.SPDThread;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;

/**
 * This class tracks all the JVM connections.
 */
public class JVMConnectionManager
{
	/**
	 * The singleton instance.
	 */
	private static JVMConnectionManager fInstance;

	// Table of JVM connections, indexed by key, which is a Java host:port string
	private Hashtable fJVMConnections;
	
	/**
	 * Constructor for JVMConnectionManager.
	 */
	public JVMConnectionManager()
	{
		super();
		// Every construction replaces the shared instance, so creating one directly discards the
		// earlier table of connections.
		fInstance = this;
		fJVMConnections = new Hashtable();
	}

	/**
	 * @return JVMConnectionManager
	 */
	public static JVMConnectionManager getInstance()
	{
		if (fInstance == null)
		{
			fInstance = new JVMConnectionManager();
		}
		return fInstance;
	}
	
	/**
	 * @return JVMConnectionManager or null if none exists
	 */
	public static JVMConnectionManager getInstanceIfExits()
	{
		return fInstance;
	}
	
	/**
	 * Add a JVM connection to the manager.
	 * @param conn the JVMConnection
	 */
	public synchronized void addJVMConnection(JVMConnection conn)
	{				
		// put the connection into the list of connections
		fJVMConnections.put(conn.getKey(), conn);		
	}

	/**
	 * Get the JVM connection for the given host and port.
	 * @param host
	 * @param port
	 * @return JVM connection
	 */
	public synchronized JVMConnection getJVMConnection(String host, String port)
	{
		JVMConnection conn = null;

		String key = createKey(host, port);
		conn = (JVMConnection) fJVMConnections.get(key);
		
		// This never returns null: an unknown host and port get a new, unattached connection that
		// is stored under its key.
		if (conn == null)
		{
			conn = new JVMConnection(host, port);		
			// add the connection to the database
			fJVMConnections.put(conn.getKey(), conn);
		}
		return conn;
	}

	/**
	 * Is this JVM connection in the connection pool?
	 * @param host
	 * @param port
	 * @return true iff the connection is in the connection pool
	 */
	public synchronized boolean hasJVMConnection(String host, String port)
	{
		boolean ret = false;
		String key = createKey(host, port);
		JVMConnection conn = (JVMConnection) fJVMConnections.get(key);
		if (conn != null)
			return true;
		return ret;
	}

	/**
	 * Remove the JVMConnection from the manager.
	 * @param conn
	 * @return JVMConnection removed from the manager
	 */
	public synchronized JVMConnection removeJVMConnection(JVMConnection conn)
	{
		JVMConnection ret = null;
		if (conn != null)
		{
			// Removes whatever connection is stored under this key, which may be a different
			// object with the same host and port.
			ret = (JVMConnection) fJVMConnections.remove(conn.getKey());
		}
		return ret;
	}

	/**
	 * Walk through the list of JVM connections and find one who's
	 * debug target matches the given one.
	 * <p>
	 * @param target the external debug target as provided by JDI
	 * @return JVMConnection for this target
	 */
	public synchronized JVMConnection getJVMConnection(IDebugTarget target)
	{
		JVMConnection ret = null;

		if (target == null)
			return ret;
			
		// step through the connections list and find the one with this debug target
		JVMConnection connection = null;
		Enumeration connections = fJVMConnections.elements();
		while (connections.hasMoreElements() && ret == null)
		{
			connection = (JVMConnection) connections.nextElement();
			// Uses equals and stops at the first match. Connections that never attached have a
			// null target and never match.
			if (connection != null && target.equals(connection.getDebugTarget()))
			{
				ret = connection;
			}
		}
		return ret;
	}
	
	/**
	 * Create a JVMConnection key.
	 * @param host
	 * @param port
	 * @return key String
	 */
	public static String createKey(String host, String port)
	{
		// For example, host "dbhost" and port "8000" give "dbhost:8000"; equal strings share one
		// connection.
		return host + ":" + port;
	}

	/**
	 * Pass a Java breakpoint change on to every JVM connection.
	 */
	public void processJavaBreakpointChange(final IJavaBreakpoint breakpoint,
										 	final IMarkerDelta delta) 
	{
		Enumeration connections = fJVMConnections.elements();
		JVMConnection connection = null;
		while (connections.hasMoreElements())
		{
			connection = (JVMConnection) connections.nextElement();
			if (connection != null)
			{			
				connection.processJavaBreakpointChange(breakpoint, delta);
			}
		}
	}
	
	/**
	 * Remove the given thread from any Java connection.
	 */
	public void removeAllThreadUsers(SPDThread thread)
	{
		JVMConnection connection = null;
		if (thread == null)
			return;
		Enumeration connections = fJVMConnections.elements();
		while (connections.hasMoreElements())
		{
			connection = (JVMConnection) connections.nextElement();
			if (connection != null)
			{
				// A connection whose last user is removed here disconnects but stays in the table.
				connection.removeUserThread(thread);
			}
		}		
	}
}
