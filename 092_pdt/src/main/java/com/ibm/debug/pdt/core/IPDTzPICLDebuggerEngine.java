package com.ibm.debug.pdt.core;

/**
 * A local debugger engine for System z debugging. It is started either for a session with a
 * key, like any IPDTDebuggerEngine, or against a z connection manager.
 */
public interface IPDTzPICLDebuggerEngine extends IPDTDebuggerEngine
{
	/**
	 * Launches the engine against a z connection manager.
	 *
	 * @param zConnectionManagerHost the connection manager host address
	 * @param zConnectionManagerPort the connection manager port
	 * @param zConnectionManagerKey the connection manager key
	 * @return whether the engine was launched
	 */
	public boolean launchEngine(String zConnectionManagerHost, int zConnectionManagerPort, String zConnectionManagerKey);

	/**
	 * Launches the engine against a z connection manager, with or without a secure channel.
	 *
	 * @param useSecure whether the channel is secured
	 * @param keystoreLocation the keystore of the secure channel
	 * @param keystorePasswd the passphrase of the keystore
	 * @return whether the engine was launched
	 */
	public boolean launchEngine(String zConnectionManagerHost, int zConnectionManagerPort, String zConnectionManagerKey,
			boolean useSecure, String keystoreLocation, String keystorePasswd);

	/**
	 * As above, for an engine that speaks the given protocol version.
	 *
	 * @param engineProtocolVersion the engine protocol version, an 8-character hex string
	 * @return whether the engine was launched
	 */
	public boolean launchEngine(String zConnectionManagerHost, int zConnectionManagerPort, String zConnectionManagerKey,
			boolean useSecure, String keystoreLocation, String keystorePasswd, String engineProtocolVersion);

	/**
	 * Launches the engine for a debug session.
	 *
	 * @param key the startup key; only passed to the engine when 1 or more
	 * @param environment the engine environment, or null
	 * @param protocolVersion the engine protocol version, an 8-character hex string
	 * @param commandLineOptions additional arguments for the engine, or null
	 * @return whether the engine was launched
	 */
	public boolean launchEngine(int key, String[] environment, String protocolVersion, String commandLineOptions);
}
