// Stand-in for the IBM i Projects' IProjectsResourcesSynchronizedEvent (outside code, not on any registry): tells
// the registered listeners which workspace resources were synchronized with the system by a push or pull.
package com.ibm.etools.iseries.projects.internal.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IResource;

public final class IProjectsResourcesSynchronizedEvent {

	/** Told of each event fired. */
	public interface Listener {
		void resourcesSynchronized(IProjectsResourcesSynchronizedEvent event);
	}

	private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	private final List<IResource> resources = new ArrayList<IResource>();

	public static IProjectsResourcesSynchronizedEvent make() {
		return new IProjectsResourcesSynchronizedEvent();
	}

	public static void addListener(Listener l) {
		listeners.add(l);
	}

	public static void removeListener(Listener l) {
		listeners.remove(l);
	}

	public void addResource(IResource resource) {
		if (resource != null) resources.add(resource);
	}

	public List<IResource> getResources() {
		return Collections.unmodifiableList(resources);
	}

	/** Tells the listeners, when the event holds resources. */
	public void fire() {
		if (resources.isEmpty()) return;
		for (Listener l : listeners) l.resourcesSynchronized(this);
	}
}
