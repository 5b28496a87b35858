// Stand-in for the Remote System Explorer's ISystemModelChangeEvents (outside code, not on any registry): the event and resource type constants of model changes.
package org.eclipse.rse.core.events;

public interface ISystemModelChangeEvents {

	int SYSTEM_RESOURCE_ADDED = 1;
	int SYSTEM_RESOURCE_REMOVED = 2;
	int SYSTEM_RESOURCE_CHANGED = 4;
	int SYSTEM_RESOURCE_RENAMED = 8;
	int SYSTEM_RESOURCE_REORDERED = 16;
	int SYSTEM_RESOURCE_ALL_RELOADED = 32;

	int SYSTEM_RESOURCETYPE_PROFILE = 1;
	int SYSTEM_RESOURCETYPE_CONNECTION = 2;
	int SYSTEM_RESOURCETYPE_SUBSYSTEM = 4;
	int SYSTEM_RESOURCETYPE_FILTERPOOL = 8;
	int SYSTEM_RESOURCETYPE_FILTER = 16;
	int SYSTEM_RESOURCETYPE_USERACTION = 32;
	int SYSTEM_RESOURCETYPE_NAMEDTYPE = 64;
	int SYSTEM_RESOURCETYPE_COMPILECMD = 128;
	int SYSTEM_RESOURCETYPE_ALL = 256;
}
