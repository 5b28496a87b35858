// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): checks whether the
// host servers of a system answer, by opening a socket to each server's well-known port.
package com.ibm.as400.access;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class AS400JPing {

	private final String systemName;
	private final boolean useSSL;
	/** Milliseconds a server is given to answer. */
	private final int timeout = 20000;

	public AS400JPing(String systemName, int service, boolean useSSL) {
		this.systemName = systemName;
		this.useSSL = useSSL;
	}

	/** @return whether the host server of the service accepts a connection */
	public boolean ping(int service) {
		int port = port(service, useSSL);
		if (port < 0 || systemName == null || systemName.length() == 0) return false;
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(systemName, port), timeout);
			return true;
		} catch (IOException | IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * @return whether the system answers on any of its host servers (the service given at
	 * construction is not kept by this stand-in)
	 */
	public boolean ping() {
		int[] services = { AS400.SIGNON, AS400.COMMAND, AS400.FILE, AS400.PRINT, AS400.DATAQUEUE, AS400.DATABASE,
				AS400.RECORDACCESS, AS400.CENTRAL };
		for (int service : services) {
			if (ping(service)) return true;
		}
		return false;
	}

	/** The registered port of a host server (as-file, as-rmtcmd, ...), or -1 for an unknown service. */
	static int port(int service, boolean ssl) {
		switch (service) {
			case AS400.CENTRAL: return ssl ? 9470 : 8470;
			case AS400.DATABASE: return ssl ? 9471 : 8471;
			case AS400.DATAQUEUE: return ssl ? 9472 : 8472;
			case AS400.FILE: return ssl ? 9473 : 8473;
			case AS400.PRINT: return ssl ? 9474 : 8474;
			case AS400.COMMAND: return ssl ? 9475 : 8475;
			case AS400.SIGNON: return ssl ? 9476 : 8476;
			case AS400.RECORDACCESS: return ssl ? 448 : 446;
			default: return -1;
		}
	}
}
