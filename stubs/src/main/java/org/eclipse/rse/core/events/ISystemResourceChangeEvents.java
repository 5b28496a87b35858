// Stand-in for the Remote System Explorer's ISystemResourceChangeEvents (outside code, not on any registry): event type constants for the views.
package org.eclipse.rse.core.events;

public interface ISystemResourceChangeEvents {

	int EVENT_ADD = 1;
	int EVENT_ADD_MANY = 2;
	int EVENT_DELETE = 4;
	int EVENT_DELETE_MANY = 8;
	int EVENT_RENAME = 16;
	int EVENT_CHANGE_CHILDREN = 64;
	int EVENT_REFRESH = 82;
	int EVENT_REFRESH_SELECTED = 84;
	int EVENT_REFRESH_SELECTED_PARENT = 85;
	int EVENT_REFRESH_REMOTE = 87;
	int EVENT_PROPERTY_CHANGE = 86;
	int EVENT_SELECT = 90;
	int EVENT_SELECT_REMOTE = 101;
	int EVENT_COMMAND_RUN = 201;
	int EVENT_COMMAND_FINISHED = 202;
	int EVENT_ICON_CHANGE = 81;
}
