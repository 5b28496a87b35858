package com.ibm.debug.daemon;

/**
 * A debug target that waits for its engine to come in through the debug daemon.
 */
public interface IDaemonDebugTarget {

	/**
	 * Called when the engine the target waits for has connected to the daemon.
	 * @param connectionInfo where the engine can be reached
	 * @param socketReuse true when the engine talks over the daemon connection itself
	 */
	public void engineIsWaiting(DaemonConnectionInfo connectionInfo, boolean socketReuse);
}
