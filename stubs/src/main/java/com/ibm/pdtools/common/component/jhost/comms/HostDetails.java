// Stand-in for the host connection library's HostDetails (outside code, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.jhost.comms;

/** Where a host server listens: id, address, port, description, code page and system type. */
public class HostDetails {

	private final String hostID;
	private final String hostname;
	private final int portNumber;
	private final String description;
	private final String hostDefaultEncoding;
	private final HostType hostType;

	public HostDetails(String hostID, String hostname, int portNumber, String description, String hostDefaultEncoding,
			HostType hostType) {
		this.hostID = hostID;
		this.hostname = hostname;
		this.portNumber = portNumber;
		this.description = description;
		this.hostDefaultEncoding = hostDefaultEncoding;
		this.hostType = hostType;
	}

	public String getHostID() {
		return hostID;
	}

	public String getHostname() {
		return hostname;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public String getDescription() {
		return description;
	}

	public String getHostDefaultEncoding() {
		return hostDefaultEncoding;
	}

	public HostType getHostType() {
		return hostType;
	}
}
