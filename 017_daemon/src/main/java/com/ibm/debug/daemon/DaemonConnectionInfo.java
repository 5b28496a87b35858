package com.ibm.debug.daemon;

/**
 * Where a waiting engine can be reached: its host, its conduit (the port the engine listens on,
 * or "0" when the engine talks over the daemon connection itself), and the daemon connection the
 * request came on.
 */
public class DaemonConnectionInfo {

	private String fHost;
	private String fConduit;
	private DaemonSocketConnection fConnection;

	public DaemonConnectionInfo(String host, String conduit) {
		fHost = host;
		fConduit = conduit;
	}

	public String getHost() {
		return fHost;
	}

	public String getConduit() {
		return fConduit;
	}

	public DaemonSocketConnection getConnection() {
		return fConnection;
	}

	public void setConnection(DaemonSocketConnection connection) {
		fConnection = connection;
	}
}
