/*
 * Keeps one lazily created, process-wide list of connection event listeners and passes each fired
 * event to every registered listener, in registration order, on the caller's thread.
 */
package com.ibm.debug.pdt.profile.internal.connection;

import java.util.ArrayList;

public class ConnectionEventManager {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly constructed
	 * manager.
	 */
	private static volatile ConnectionEventManager instance;
	private ArrayList<ConnectionEventListener> fConnectionEventListeners;
	
	private ConnectionEventManager() {
		fConnectionEventListeners = new ArrayList<>();
	}
	
	/**
	 * Gets the singleton instance for the ConnectionEventManager
	 * @return the singleton instance for the ConnectionEventManager
	 */
	public static ConnectionEventManager getInstance() {
		if (instance == null) {
            synchronized (ConnectionEventManager.class) {
                if (instance == null) {
                	instance = new ConnectionEventManager();
                }
            }
        }
         
        return instance;
	}
	
	public synchronized void addConnectionEventListener(ConnectionEventListener listener) {
		fConnectionEventListeners.add(listener);
	}
	public synchronized void removeConnectionEventListener(ConnectionEventListener listener) {
		fConnectionEventListeners.remove(listener);
	}
	/**
	 * Holds the manager's lock while listeners run, so add or remove calls from other threads wait
	 * until delivery ends.
	 */
	public synchronized void fireConnectionEvent(Connection source, ConnectionEventListener.ConnectionEventType eventType) {
		for (ConnectionEventListener listener : fConnectionEventListeners) {
			listener.handleEvent(source, eventType);
		}
	}
}
