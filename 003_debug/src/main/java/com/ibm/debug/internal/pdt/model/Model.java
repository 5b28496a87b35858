package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.internal.pdt.connection.ConnectionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The root of the debug model: the hosts that engines are reached on, one per host name.
 */
public class Model
{
	private static final Map<String, Host> fHosts = new HashMap<String, Host>();

	private Model()
	{
	}

	/**
	 * @return the host of the connection, the same object for every connection to that host name
	 */
	public static synchronized Host getHost(ConnectionInfo connectionInfo)
	{
		String name = connectionInfo.getHost();
		Host host = fHosts.get(name);
		if (host == null) {
			host = new Host(name);
			fHosts.put(name, host);
		}
		return host;
	}
}
