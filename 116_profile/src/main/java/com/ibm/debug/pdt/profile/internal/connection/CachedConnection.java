package com.ibm.debug.pdt.profile.internal.connection;

import java.net.URI;

/**
 * A snapshot of a Connection: the API server URL, user, password and error state are read once,
 * so a profile can still reach the server it was activated on after the connection changes.
 */
public class CachedConnection extends Connection {

	private URI cachedURI;

	private String userId;

	private char[] userPassword;

	private ERROR_STATE cachedErrorState;

	/**
	 * Every overridden value is read once here, so later changes to c do not show through.
	 */
	public CachedConnection(Connection c) {
		super(c.getConnectionInfo(), c.http_port, c.https_port, c.http_context_root);
		setSecured(c.isSecured());
		cachedURI = c.getAPIServerURL();
		userId = c.getUserId();
		userPassword = c.getUserPassword();
		cachedErrorState = c.getErrorState();
	}

	@Override
	public URI getAPIServerURL() {
		return cachedURI;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public char[] getUserPassword() {
		return userPassword;
	}

	@Override
	public ERROR_STATE getErrorState() {
		return cachedErrorState;
	}
}
