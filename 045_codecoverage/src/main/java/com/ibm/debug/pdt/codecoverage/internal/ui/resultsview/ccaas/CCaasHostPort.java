/*
 * Holds a server host and port as strings, returned unchanged by the getters; nothing changes them
 * afterwards.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas;

public class CCaasHostPort {

	private String fHost;
	private String fPort;


	public CCaasHostPort(String host, String port) {
		this.fHost = host;
		this.fPort = port;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return fHost;
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return fPort;
	}




}
