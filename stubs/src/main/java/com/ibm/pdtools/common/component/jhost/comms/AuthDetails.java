// Stand-in for the host connection library's AuthDetails (outside code, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.jhost.comms;

/** The login for a host connection. */
public class AuthDetails {

	private final String hostID;
	private final String username;
	private final String password;

	public AuthDetails(String hostID, String username, String password) {
		this.hostID = hostID;
		this.username = username;
		this.password = password;
	}

	public String getHostID() {
		return hostID;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
