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
	 * Saves the subsystem's settings. The subsystems of this stand-in keep their settings in memory, in the
	 * running session's registry, so there is nothing to write.
	 */
	default void saveSubSystem(ISubSystem subsys) throws Exception { }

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
