// Stand-in for the Remote System Explorer's SystemRemoteChangeEvent (outside code, not on any registry).
package org.eclipse.rse.core.events;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class SystemRemoteChangeEvent implements ISystemRemoteChangeEvent {

	private final int eventType;
	private final Object resource;
	private final Object resourceParent;
	private final ISubSystem subsystem;
	private final String[] oldNames;
	private final Object originatingViewer;

	public SystemRemoteChangeEvent(int eventType, Object resource, Object resourceParent, ISubSystem subsystem, String[] oldNames, Object originatingViewer) {
		this.eventType = eventType;
		this.resource = resource;
		this.resourceParent = resourceParent;
		this.subsystem = subsystem;
		this.oldNames = oldNames;
		this.originatingViewer = originatingViewer;
	}

	public int getEventType() { return eventType; }

	public Object getResource() { return resource; }

	public Object getResourceParent() { return resourceParent; }

	public String[] getOldNames() { return oldNames; }

	public String getOldName() { return oldNames != null && oldNames.length > 0 ? oldNames[0] : null; }

	public ISubSystem getSubSystem() { return subsystem; }

	public Object getOriginatingViewer() { return originatingViewer; }
}
