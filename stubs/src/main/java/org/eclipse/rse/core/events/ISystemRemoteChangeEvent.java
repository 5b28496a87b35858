// Stand-in for the Remote System Explorer's ISystemRemoteChangeEvent (outside code, not on any registry): a change of a remote resource (created, deleted, changed, renamed).
package org.eclipse.rse.core.events;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemRemoteChangeEvent {

	int getEventType();

	Object getResource();

	Object getResourceParent();

	String[] getOldNames();

	String getOldName();

	ISubSystem getSubSystem();

	Object getOriginatingViewer();
}
