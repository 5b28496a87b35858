// Stand-in for the Remote System Explorer's ISystemRemoteChangeListener (outside code, not on any registry).
package org.eclipse.rse.core.events;

public interface ISystemRemoteChangeListener {

	void systemRemoteResourceChanged(ISystemRemoteChangeEvent event);
}
