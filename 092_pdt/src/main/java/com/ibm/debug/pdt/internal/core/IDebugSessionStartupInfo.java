package com.ibm.debug.pdt.internal.core;

import java.net.Socket;

/**
 * What a debug session is started with; handed to the specialized debug target providers (see
 * PDTCorePlugin.getSpecializedDebugTarget).
 */
public interface IDebugSessionStartupInfo
{
	/**
	 * @return the socket connected to the debug engine of the session, or null when the engine
	 * is not connected yet
	 */
	public Socket getEngineConnection();
}
