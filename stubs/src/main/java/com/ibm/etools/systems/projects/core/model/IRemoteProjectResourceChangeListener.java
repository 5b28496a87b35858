// Stand-in for the remote projects core's resource change listener (outside code, not on any registry).
package com.ibm.etools.systems.projects.core.model;

public interface IRemoteProjectResourceChangeListener {

	void resourceChanged(RemoteProjectResourceChangeEvent event);
}
