// Stand-in for the Remote System Explorer's ISystemModelChangeEvent (outside code, not on any registry): a change (added, removed, changed, renamed) of a profile, connection, subsystem or filter.
package org.eclipse.rse.core.events;

public interface ISystemModelChangeEvent {

	int getEventType();

	int getResourceType();

	Object getResource();

	String getOldName();
}
