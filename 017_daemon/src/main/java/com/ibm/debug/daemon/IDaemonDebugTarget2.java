package com.ibm.debug.daemon;

import java.net.Socket;

/**
 * A debug target that waits for its engine to come in through the debug daemon, and is handed
 * the engine's socket.
 */
public interface IDaemonDebugTarget2 {

	/**
	 * Called when the engine the target waits for has connected to the daemon.
	 * @param socket the engine socket
	 * @param socketReuse true when the engine talks over the daemon connection itself
	 */
	public void engineIsWaiting(Socket socket, boolean socketReuse);
}
