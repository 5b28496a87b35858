package com.ibm.debug.spd.plsql.internal.core;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * This class holds a host name and port and a connection info.
 */
public class HostData {

	private String fHost;
	private long fPort;
	// keep value since getPortAsString() is called lots
	private String fPortString;
	private ConnectionInfo fConnectionInfo;
		
	/**
	 * Leaves the host, port string and connection info null and the port 0; getPortAsString
	 * returns null until setPort is called.
	 */
	public HostData() {
	}

	public HostData(String host, long port, ConnectionInfo conInfo) {
		this.fHost = host;
		this.fPort = port;
		this.fPortString = Long.toString(port);
		this.fConnectionInfo = conInfo;
	}
	
	public HostData(String host, String port, ConnectionInfo conInfo) {
		this.fHost = host;
		// A null or empty port becomes 0 and "0". Any other text must parse as a long, and it is
		// kept exactly as given, so "050" stays "050" while the port is 50.
		if (port==null || port.length()==0) {
			this.fPort = 0;
			this.fPortString = "0";
		} else  {
			this.fPort = Long.parseLong(port);
			this.fPortString = port;
		}
		this.fConnectionInfo = conInfo;
	}

	/**
	 * Returns the host; if none is set, the host IP of the connection info
	 * is used when available.
	 */
	public String getHost() {
		// The looked-up IP is stored in fHost, so later calls do not look it up again unless the
		// lookup returned null or empty.
		if ((this.fHost==null || this.fHost.isEmpty()) && this.fConnectionInfo!=null) {
			String hostip = DB2ToolingUtils.getHostIPfromConnectionInfo(this.fConnectionInfo);
			this.fHost=hostip;
		}
		return fHost;
	}
	
	public void setHost(String fHost) {
		this.fHost = fHost;
	}

	public long getPort() {
		return fPort;
	}

	public void setPort(long fPort) {
		this.fPort = fPort;
		this.fPortString = Long.toString(fPort);
	}
	
	public String getPortAsString() {
		return this.fPortString;
	}

	public ConnectionInfo getConnectionInfo() {
		return this.fConnectionInfo;
	}

	public void setConnectionInfo(ConnectionInfo connectionInfo) {
		this.fConnectionInfo = connectionInfo;
	}
}
