// Stand-in for the z/OS remote-systems debug integration's IDebugEngineLauncher (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.rse.debug.extensionpoints;

/**
 * Starts a debug engine that connects to a waiting debug session on a remote host, as a
 * contributor of the remote-systems debug integration does.
 */
public interface IDebugEngineLauncher {

	/**
	 * @param hostName host the engine connects to
	 * @param port port on that host
	 * @param key key of the debug session
	 * @param probeVersion protocol version of the remote probe
	 * @param usingSSL whether the connection is secured
	 * @param keystoreLocation key store for a secured connection
	 * @param keystorePassword password of that key store
	 * @return whether the engine was started
	 */
	boolean launchEngine(String hostName, int port, String key, String probeVersion, boolean usingSSL,
			String keystoreLocation, String keystorePassword);

	/**
	 * @return whether the launcher expects a PKCS key store
	 */
	boolean usePKCSKeystore();
}
