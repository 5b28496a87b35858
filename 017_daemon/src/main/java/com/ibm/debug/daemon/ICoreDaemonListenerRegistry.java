package com.ibm.debug.daemon;

/**
 * Registry for ICoreDaemonListeners.
 * <p>
 * To receive callbacks about daemon activity, a client
 * will add itself as a listener for your changes
 * </p>
 * 
 */
public interface ICoreDaemonListenerRegistry {

	/**
	 * Notification codes, one per ICoreDaemonListener callback in the order declared there:
	 * started, stopped and connect, then the same three for the secure daemon, numbered 0 to 5.
	 */
	public final static int NOTIFICATION_DAEMON_STARTED = 0;

	public final static int NOTIFICATION_DAEMON_STOPPED = 1;

	public final static int NOTIFICATION_DAEMON_CONNECT = 2;
	
	public final static int NOTIFICATION_SECURE_DAEMON_STARTED = 3;
	
	public final static int NOTIFICATION_SECURE_DAEMON_STOPPED = 4;
	
	public final static int NOTIFICATION_SECURE_DAEMON_CONNECT = 5;

	/**
	 * Adds the specified CoreDaemonListener to the Debug Daemon.
	 * 
	 * @param listener
	 *            the listener to be notified of Daemon events.  The listener should overide one or more
	 *            of the methods in the CoreDaemonListener.
	 * 
	 */
	public void addListener(CoreDaemonListener listener);

	/**
	 * Removes the specified CoreDaemonListener.
	 * 
	 * @param listener
	 *            a CoreDaemonListener to remove
	 */
	public void removeListener(CoreDaemonListener listener);

	/**
	 * Removes all of the currently registered CoreDaemonListeners from the receiver
	 */
	public void removeAllListeners();

	/**
	 * Returns the daemon core; the listener callbacks take an IDaemonCore argument.
	 */
	public IDaemonCore getCoreDaemon();

}
