package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.ModelFactory;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;

/**
 * Common super-class for debug connections. This class takes care of creating the connection
 * and will notify any interested parties when a connection has been created. Subclasses will
 * be responsible for making the actual connection between the end-points.
 */
public abstract class AbstractDebugConnection implements IDebugConnection {

	// Member variables 
	
	private EDebugConnection      fEDebugConnection;
	/**
	 * Listeners in registration order; addConnectionListener keeps each one in here at most once,
	 * so each is notified at most once per event.
	 */
	private ArrayList<IDebugConnectionListener>      fListeners;
	/**
	 * Set only by close() and never reset, so isDisposed() stays true once a connection has been
	 * closed.
	 */
	private boolean destroy = false;
	
	/**
	 * Empty constructor. 
	 */
	public AbstractDebugConnection() {
		fListeners = new ArrayList<IDebugConnectionListener>();
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugConnection#init(java.lang.String, com.ibm.debug.team.service.internal.sessions.IDebugSession, java.lang.String,com.ibm.debug.team.model.EDebugAttribute[], int)
	 */
	public void init(String userId, IDebugSession session, String connectionType, EDebugAttribute[] attrs, int connectionId) throws TeamRepositoryException {
		// The model is filled in before doConnectWithTarget runs, so subclasses can read id, type,
		// session id and attributes while connecting. attrs must not be null; when two entries
		// share a key, the later value wins.
		fEDebugConnection = ModelFactory.eINSTANCE.createEDebugConnection();
		fEDebugConnection.setConnectionId(connectionId);
		fEDebugConnection.setConnectionType(connectionType);
		fEDebugConnection.setDebugSessionId(session.getId());
		for (int i=0; i<attrs.length; i++) {
			fEDebugConnection.getAttributes().put(attrs[i].getKey(),attrs[i].getValue());
		}

		// Create the connection
		doConnectWithTarget();
		
		// Send creation notification
		notifyListenersOnCreation();		
	}
	
	/**
	 * Notifies listeners when a connection has been created
	 */
	protected void notifyListenersOnCreation() {
		// Listeners are copied to an array first, so a listener may add or remove listeners from
		// its callback without disturbing this loop.
		IDebugConnectionListener[] listeners = fListeners.toArray(new IDebugConnectionListener[0]);
		for (int i=0; i<listeners.length; i++) {
			IDebugConnectionListener listener = listeners[i];
			listener.connectionCreated(this);
		}		
	}

	/**
	 * Notifies listeners when a connection has been closed. 
	 */
	protected void notifyListenersOnClose() {
		IDebugConnectionListener[] listeners = fListeners.toArray(new IDebugConnectionListener[0]);
		for (int i=0; i<listeners.length; i++) {
			IDebugConnectionListener listener = listeners[i];
			listener.connectionClosed(this);
		}		
	}
	
	/**
	 * Do the actual work of connecting with the target
	 */
	protected abstract void doConnectWithTarget() throws TeamRepositoryException;
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugConnection#close()
	 */
	public void close() throws Exception {
		// The flag is set before listeners run, so isDisposed() already returns true inside
		// connectionClosed.
		destroy = true;
		notifyListenersOnClose();
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugConnection#getEDebugConnection()
	 */
	public EDebugConnection getEDebugConnection() {
		return fEDebugConnection;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugConnection#getId()
	 */
	public int getId() {
		return fEDebugConnection.getConnectionId();
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugConnection#containsAttribute(com.ibm.debug.team.model.EDebugAttribute)
	 */
	public boolean containsAttribute(EDebugAttribute attribute) {
		// A missing key returns false. The stored value is compared with equals, so an attribute
		// whose value is null never matches.
		String value= fEDebugConnection.getAttributes().get(attribute.getKey());
		if (value != null) {
			if (value.equals(attribute.getValue())) {
				return true;
			}
		}		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugConnection#addConnectionListener(com.ibm.debug.team.service.internal.sessions.IDebugConnectionListener)
	 */
	public void addConnectionListener(IDebugConnectionListener listener) {
		// contains() compares with equals, so a second add of an equal listener is ignored.
		if (!fListeners.contains(listener)) {
			fListeners.add(listener);
		}		
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugConnection#removeConnectionListener(com.ibm.debug.team.service.internal.sessions.IDebugConnectionListener)
	 */
	public void removeConnectionListener(IDebugConnectionListener listener) {
		fListeners.remove(listener);
	}

	public void setAttribute(EDebugAttribute attribute) {
		fEDebugConnection.getAttributes().put(attribute.getKey(), attribute.getValue());
	}

	public boolean isDisposed() {
		return destroy;
	}

}
