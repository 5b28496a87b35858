/*
 * Tracks a port range for one JVM address and which ports in it are handed out, stored as decimal
 * strings; reservePort returns the lowest free port in the inclusive range, or -1 when all are
 * taken.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

import java.util.ArrayList;

public class JvmInfo {

	protected String jvmIP;
	protected int fromPort;
	protected int toPort;
	protected ArrayList<String> usedPorts;

	protected JvmInfo(String jvmIP,int fromPort, int toPort) {
		
		this.jvmIP = jvmIP;
		this.fromPort = fromPort;
		this.toPort = toPort;
		
		usedPorts = new ArrayList<String>();

	}
	
	/**
	 * Only ever widens the range, never narrows it.
	 */
	protected void setPortRange(int fPort,int tPort)
	{
		if (fPort < fromPort)
			fromPort = fPort;
		if (tPort > toPort)
			toPort = tPort;
	}
	
	protected int reservePort()
	{
		for (int i=fromPort; i<=toPort; i++)
		{
			String tmp = String.valueOf(i);
			if (!usedPorts.contains(tmp))
			{
				usedPorts.add(tmp);
				return i;
			}
		}
		return -1;		
	}
	
	protected void releasePort(int p)
	{
		String tmp = String.valueOf(p);
		usedPorts.remove(tmp);
	}

	/**
	 * p stays marked used until releasePort removes it.
	 */
	protected int reserveAlternatePort(int p)
	{
		String tmp = String.valueOf(p);
		usedPorts.add(tmp); //to ensure p does not get used all over again
		return reservePort();
	}

	
}
