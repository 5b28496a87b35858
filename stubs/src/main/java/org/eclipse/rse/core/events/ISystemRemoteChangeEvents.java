// Stand-in for the Remote System Explorer's ISystemRemoteChangeEvents (outside code, not on any registry): the remote change event types.
package org.eclipse.rse.core.events;

public interface ISystemRemoteChangeEvents {

	int SYSTEM_REMOTE_RESOURCE_CREATED = 1;
	int SYSTEM_REMOTE_RESOURCE_DELETED = 2;
	int SYSTEM_REMOTE_RESOURCE_CHANGED = 4;
	int SYSTEM_REMOTE_RESOURCE_RENAMED = 8;
}
