// Stand-in for the Remote System Explorer's ISystemResourceChangeEvent (outside code, not on any registry): a request to the explorer's views (refresh, select, property change) about an object.
package org.eclipse.rse.core.events;

public interface ISystemResourceChangeEvent {

	int getType();

	Object getSource();

	Object getParent();

	Object getGrandParent();

	int getPosition();

	Object getOriginatingViewer();
}
