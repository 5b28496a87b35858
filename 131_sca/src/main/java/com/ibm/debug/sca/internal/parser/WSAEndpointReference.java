/*
 * Holds an endpoint string fixed at construction and returns it unchanged.
 */
package com.ibm.debug.sca.internal.parser;

public class WSAEndpointReference {
	private String fEndpoint;

	public WSAEndpointReference(String endpoint) {
		fEndpoint = endpoint;
	}
	
	public String getEndpoint() {
		return fEndpoint;
	}

}
