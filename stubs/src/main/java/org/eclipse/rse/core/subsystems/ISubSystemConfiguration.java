// Stand-in for the Remote System Explorer's ISubSystemConfiguration (outside code, not on any registry): the kind of a subsystem.
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

public interface ISubSystemConfiguration extends IAdaptable {

	String getId();

	String getName();

	String getCategory();

	/** Whether its subsystems connect by themselves (rather than only through their connector service). */
	boolean supportsSubSystemConnect();

	/** Whether the user may change the port its subsystems connect to. */
	default boolean isPortEditable() { return true; }

	/**
	 * Saves the subsystem's settings, which it keeps in its connection's property sets: the system registry, told
	 * that the connection changed, keeps the connection in the workspace.
	 */
	default void saveSubSystem(ISubSystem subsys) throws Exception {
		org.eclipse.rse.core.RSECorePlugin.getTheSystemRegistry().fireModelChangeEvent(org.eclipse.rse.core.events.ISystemModelChangeEvents.SYSTEM_RESOURCE_CHANGED,
				org.eclipse.rse.core.events.ISystemModelChangeEvents.SYSTEM_RESOURCETYPE_CONNECTION, subsys.getHost(), null);
	}

	/** Sets the subsystem's own user id and its connector service's port, as asked. */
	default void updateSubSystem(ISubSystem subsys, boolean updateUserId, String userId, boolean updatePort, int port) {
		if (updateUserId && subsys instanceof SubSystem) ((SubSystem) subsys).setLocalUserId(userId);
		if (updatePort && subsys.getConnectorService() != null) subsys.getConnectorService().setPort(port);
	}

	/** The adapter the platform's adapter manager has for this configuration. */
	@Override
	default <T> T getAdapter(Class<T> adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
