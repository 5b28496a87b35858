// Stand-in for the Remote System Explorer's ISystemModelChangeListener (outside code, not on any registry).
package org.eclipse.rse.core.events;

public interface ISystemModelChangeListener {

	void systemModelResourceChanged(ISystemModelChangeEvent event);
}
