// Stand-in for the remote projects core's RemoteProjectResourceChangeEvent (outside code, not on any registry): tells
// that resources of remote projects changed (type 1: their remote state changed).
package com.ibm.etools.systems.projects.core.model;

import org.eclipse.core.resources.IResource;

public class RemoteProjectResourceChangeEvent {

	private final int type;
	private final IResource[] resources;

	public RemoteProjectResourceChangeEvent(int type) {
		this(type, new IResource[0]);
	}

	public RemoteProjectResourceChangeEvent(int type, IResource[] resources) {
		this.type = type;
		this.resources = resources;
	}

	public int getType() { return type; }

	public IResource[] getResources() { return resources; }
}
