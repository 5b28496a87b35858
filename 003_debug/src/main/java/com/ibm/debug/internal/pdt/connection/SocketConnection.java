package com.ibm.debug.internal.pdt.connection;

import java.io.IOException;
import java.net.Socket;

/**
 * A connection to a debug engine over a socket.
 */
public class SocketConnection extends Connection
{
	private Socket fSocket;

	public SocketConnection(Socket socket)
	{
		fSocket = socket;
	}

	/**
	 * @return the socket of the connection
	 */
	public Socket getSocket()
	{
		return fSocket;
	}

	public void close() throws IOException
	{
		if (fSocket != null)
			fSocket.close();
	}
}
