package com.ibm.debug.daemon.internal.core;

/**
 * Implemented by a launch configuration delegate without user interface that handles requests
 * from engines using the old (string list) daemon protocol.
 */
public interface IOldDaemonDefaultSupportCore {

	/**
	 * Decides what to do with the request: start a debug session, hand it to a waiting one, or
	 * reject it. Returns true if the request was persisted for potential reuse.
	 */
	public boolean figureOutWhatToDo(DaemonCore.OldDaemonInput input);
}
