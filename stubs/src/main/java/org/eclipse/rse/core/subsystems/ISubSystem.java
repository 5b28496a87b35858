// Stand-in for the Remote System Explorer's ISubSystem (outside code, not on any registry): one service area (files, commands, objects) of a host.
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

public interface ISubSystem extends IAdaptable {

	IHost getHost();

	String getName();

	String getConfigurationId();

	ISubSystemConfiguration getSubSystemConfiguration();

	IConnectorService getConnectorService();

	/** The user id the subsystem connects with. */
	String getUserId();

	boolean isConnected();

	boolean isOffline();

	void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception;

	void disconnect() throws Exception;
}
