package com.ibm.debug.pdt.profile.internal.connection;

import java.net.URI;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.eclipse.core.runtime.IStatus;

/**
 * What a Connection needs to know about a host connection, supplied by a connection provider
 * (for example a remote system connection).
 */
public interface IConnectionInfo {

	/**
	 * @return the URL of the API server when the provider knows it, otherwise null so that the
	 *         Connection builds it from the host name, ports and context root
	 */
	public URI getAPIServerURL();

	public String getConnectionName();

	public String getHostName();

	public String getUserId();

	public char[] getUserPassword();

	public boolean isConnected();

	/**
	 * @return true when the connection uses the Debug Manager
	 */
	public boolean isUsingDBM();

	/**
	 * @return the configured address of this client, or null or empty when none is configured
	 */
	public String getLocalClientIP();

	/**
	 * Connect to the host
	 */
	public IStatus connect() throws Exception;

	/**
	 * @return the JSON Web Token for token authentication, or null for basic authentication
	 */
	public String getJwt();

	/**
	 * @return an SSL context for requests to the API server that checks certificates with the
	 *         given trust manager
	 */
	public SSLContext getSSLContext(X509TrustManager trustManager) throws Exception;
}
