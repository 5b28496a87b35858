package com.ibm.debug.wsa;

/**
 * Host and port a debug agent of the application server connects to.
 */
public class WSAConnectionInfo implements IWSAConnectionInfo {

	private String fHost;
	private String fPort;

	public WSAConnectionInfo(String host, String port) {
		fHost = host;
		fPort = port;
	}

	public String getHost() {
		return fHost;
	}

	public String getPort() {
		return fPort;
	}

	public void setHost(String host) {
		fHost = host;
	}

	public void setPort(String port) {
		fPort = port;
	}
}
