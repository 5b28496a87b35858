package com.ibm.debug.daemon;

/**
 * Default implementation of ICoreDaemonListener.
 * 
 * This implementation may be subclassed by clients that want to extend this class.
 * 
 * Clients may extend this class.
 * 
 */
public abstract class CoreDaemonListener implements ICoreDaemonListener {

	/**
	 * Called when the Daemon first starts listening.
	 */

	public void startedListening(IDaemonCore aCore) {

	}

	/**
	 * Called when the Daemon stops listening.
	 */
	public void stoppedListening(IDaemonCore aCore) {
	}

	/**
	 * Called when a connection is attempted.
	 */
	public void connectionOccurred(IDaemonCore aCore) {
	}
	
	/**
	 * Called when the Secure Daemon first starts listening.
	 */
	public void startedListeningSecure(IDaemonCore aCore) {		
	}
	
	/**
	 * Called when the Secure Daemon stops listening.
	 */
	public void stoppedListeningSecure(IDaemonCore aCore) {		
	}

	/**
	 * Called when a connection is attempted on the Secure Daemon.
	 */
	public void connectionOccurredSecure(IDaemonCore aCore) {		
	}	

}
