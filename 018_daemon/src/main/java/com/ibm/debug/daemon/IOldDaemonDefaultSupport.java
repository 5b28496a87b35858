package com.ibm.debug.daemon;

/**
 * Implemented by the default launch configuration delegate that handles requests from engines
 * using the old (string list) daemon protocol.
 */
public interface IOldDaemonDefaultSupport {

	/**
	 * Decides what to do with the request: start a debug session, hand it to a waiting one, or
	 * reject it. Returns true if the request was persisted for potential reuse.
	 */
	public boolean figureOutWhatToDo(CoreDaemon.OldDaemonInput input);
}
