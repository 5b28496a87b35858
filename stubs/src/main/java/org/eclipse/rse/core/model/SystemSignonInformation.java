// Stand-in for the Remote System Explorer's SystemSignonInformation (outside code, not on any registry): the host,
// user id and password of a sign-on.
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;

public class SystemSignonInformation implements org.eclipse.rse.core.subsystems.ICredentials {

	private String hostname;
	private String userId;
	private String password;
	private IRSESystemType systemType;

	public SystemSignonInformation() {
	}

	public SystemSignonInformation(String hostname, String userId, IRSESystemType systemType) {
		this(hostname, userId, null, systemType);
	}

	public SystemSignonInformation(String hostname, String userId, String password, IRSESystemType systemType) {
		this.hostname = hostname;
		this.userId = userId;
		this.password = password;
		this.systemType = systemType;
	}

	public String getHostname() { return hostname; }

	public void setHostname(String hostname) { this.hostname = hostname; }

	public String getUserId() { return userId; }

	public void setUserId(String userId) { this.userId = userId; }

	public String getPassword() { return password; }

	public char[] getPasswordAsCharArray() { return password == null ? null : password.toCharArray(); }

	public void setPassword(String password) { this.password = password; }

	public IRSESystemType getSystemType() { return systemType; }

	public void setSystemType(IRSESystemType systemType) { this.systemType = systemType; }
}
