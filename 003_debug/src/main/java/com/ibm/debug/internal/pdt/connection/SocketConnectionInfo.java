package com.ibm.debug.internal.pdt.connection;

/**
 * A debug engine reached over a socket: the host name and the port.
 */
public class SocketConnectionInfo extends ConnectionInfo
{
	public SocketConnectionInfo(String host, String port)
	{
		super(host, port);
	}

	public SocketConnectionInfo(SocketConnection connection, String host, String port)
	{
		super(connection, host, port);
	}
}
