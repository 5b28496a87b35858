/*
 * Keeps one shared registry of connection event listeners and passes each fired event, with its
 * source connection and type, to the registered listeners in the order they were added. Adding,
 * removing and firing all synchronize on the manager.
 */
package com.ibm.debug.pdt.profile.internal.rse;

import java.util.ArrayList;

/**
 * Manages connection event listeners
 */
public class ConnectionEventManager
{	
    /**
     * Volatile so that the unlocked read in getInstance sees a fully built manager.
     */
    private volatile static ConnectionEventManager instance;
    private ArrayList<ConnectionEventListener> fConnectionEventListeners = new ArrayList<ConnectionEventListener>();

    private ConnectionEventManager()
    {		
    }

    public static ConnectionEventManager getInstance()
    {
        // Reads the volatile field once into a local, so the fast path touches it only once.
        ConnectionEventManager result = instance;
        	
        if (result != null)
        {
            return result;
        } // avoid locking once the instance exists
        
        // make sure instance is only set once in case of multiple invocations.
        synchronized (ConnectionEventManager.class)
        {
            if (instance == null)
            {
                instance = new ConnectionEventManager();
            }
            
            return instance;
        }
    }

    public synchronized void addConnectionEventListener(ConnectionEventListener listener)
    {
        fConnectionEventListeners.add(listener);
    }

    public synchronized void removeConnectionEventListener(ConnectionEventListener listener)
    {
        fConnectionEventListeners.remove(listener);
    }

    public synchronized void fireConnectionEvent(Connection source, ConnectionEventListener.ConnectionEventType eventType)
    {
        for (ConnectionEventListener listener : fConnectionEventListeners)
        {
            // Runs while this manager's lock is held, so other threads wait on add or remove until
            // the loop ends.
            listener.handleEvent(source, eventType);				
        }
    }		
}
