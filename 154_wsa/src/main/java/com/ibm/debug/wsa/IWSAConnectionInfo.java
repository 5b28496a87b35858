package com.ibm.debug.wsa;

/**
 * Host and port a debug agent of the application server connects to.
 */
public interface IWSAConnectionInfo {

	public String getHost();

	public String getPort();
}
