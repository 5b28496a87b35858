package com.ibm.debug.internal.pdt.connection;

/**
 * Where a debug engine is reached: the host, the conduit on the host (for a socket, the port)
 * and, once made, the connection.
 */
public abstract class ConnectionInfo
{
	private String fHost;
	private String fConduit;
	private Connection fConnection;

	protected ConnectionInfo(String host, String conduit)
	{
		fHost = host;
		fConduit = conduit;
	}

	protected ConnectionInfo(Connection connection, String host, String conduit)
	{
		this(host, conduit);
		fConnection = connection;
	}

	public String getHost()
	{
		return fHost;
	}

	public String getConduit()
	{
		return fConduit;
	}

	/**
	 * @return the connection, or null while none is made
	 */
	public Connection getConnection()
	{
		return fConnection;
	}

	public void setConnection(Connection connection)
	{
		fConnection = connection;
	}
}
