// Stand-in for the remote projects core's RemoteProjectResourceChangeNotifier (outside code, not on any registry):
// hands remote project resource changes to its listeners.
package com.ibm.etools.systems.projects.core.model;

import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteProjectResourceChangeNotifier {

	private static final RemoteProjectResourceChangeNotifier INSTANCE = new RemoteProjectResourceChangeNotifier();

	private final CopyOnWriteArrayList<IRemoteProjectResourceChangeListener> listeners = new CopyOnWriteArrayList<IRemoteProjectResourceChangeListener>();

	public static RemoteProjectResourceChangeNotifier getInstance() {
		return INSTANCE;
	}

	public void addListener(IRemoteProjectResourceChangeListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(IRemoteProjectResourceChangeListener listener) {
		listeners.remove(listener);
	}

	public void fireEvent(RemoteProjectResourceChangeEvent event) {
		for (IRemoteProjectResourceChangeListener l : listeners) l.resourceChanged(event);
	}
}
