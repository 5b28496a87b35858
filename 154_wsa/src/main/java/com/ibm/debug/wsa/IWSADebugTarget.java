package com.ibm.debug.wsa;

import org.eclipse.debug.core.ILaunch;

/**
 * Debug target of an application server.
 */
public interface IWSADebugTarget {

	public ILaunch getLaunch();

	/**
	 * @return host of the server's Java VM
	 */
	public String getJVMHost();

	/**
	 * @return debug port of the server's Java VM
	 */
	public String getJVMPort();
}
