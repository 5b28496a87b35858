package com.ibm.debug.daemon;

/**
 * Listener for notification events from the DaemonCore.  The listener must
 * be suitable for a notification to be sent.
 * The following events occur: 
 * 
 * <ul>
 * <li>Start Listening - occurs when the daemon starts listening on the specified port</li>.
 * <li>Stop Listening - occurs when the daemon stops listening on the specified port.</li>
 * <li>Connection Occurred - occurs when a launcher connection attempt occurs on the specified port .</li>
 * <li>Start Listening Secure - occurs when the daemon starts secure listening on the specified port</li>.
 * <li>Stop Listening Secure - occurs when the daemon stops secure listening on the specified port.</li>
 * <li>Connection Occurred Secure - occurs when a launcher connection attempt occurs on the specified secure port.</li>
 * </ul>
 *  
 * <p>
 * Applications should subclass CoreDaemonListener to implement this interface.
 * </p>
 * 
 */
public interface ICoreDaemonListener {

	/**
	 * Called when the Daemon first starts listening.
	 */

	public void startedListening(IDaemonCore debugDaemonCore);

	/**
	 * Called when the Daemon stops listening.
	 */
	public void stoppedListening(IDaemonCore debugDaemonCore);

	/**
	 * Called when a connection is attempted.
	 */
	public void connectionOccurred(IDaemonCore debugDaemonCore);
	
	/**
	 * Called when the Secure Daemon first starts listening.
	 */
	public void startedListeningSecure(IDaemonCore debugDaemonCore);
	
	/**
	 * Called when the Secure Daemon stops listening.
	 */
	public void stoppedListeningSecure(IDaemonCore debugDaemonCore);
	
	/**
	 * Called when a connection is attempted on the Secure Daemon.
	 */
	public void connectionOccurredSecure(IDaemonCore debugDaemonCore);

}
