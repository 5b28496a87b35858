// Stand-in for the Remote System Explorer's SystemModelChangeEvent (outside code, not on any registry).
package org.eclipse.rse.core.events;

public class SystemModelChangeEvent implements ISystemModelChangeEvent {

	private final int eventType;
	private final int resourceType;
	private final Object resource;
	private final String oldName;

	public SystemModelChangeEvent(int eventType, int resourceType, Object resource, String oldName) {
		this.eventType = eventType;
		this.resourceType = resourceType;
		this.resource = resource;
		this.oldName = oldName;
	}

	public int getEventType() { return eventType; }

	public int getResourceType() { return resourceType; }

	public Object getResource() { return resource; }

	public String getOldName() { return oldName; }
}
