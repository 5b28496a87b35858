package com.ibm.debug.team.service.internal.daemon;

import java.net.Socket;

/**
 * Interface to handle when a daemon connection is accepted.
 *
 */
public interface IDaemonConnectionHandler
{
	public boolean acceptClient(int port, Socket serverSocket); // socket that will communicate to the server
}
