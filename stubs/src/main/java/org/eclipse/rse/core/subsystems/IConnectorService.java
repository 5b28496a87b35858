// Stand-in for the Remote System Explorer's IConnectorService (outside code, not on any registry): the connection of a host's subsystems.
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

public interface IConnectorService extends IAdaptable {

	IHost getHost();

	String getHostName();

	String getName();

	String getUserId();

	void setUserId(String userId);

	boolean isConnected();

	void connect(IProgressMonitor monitor) throws Exception;

	void disconnect(IProgressMonitor monitor) throws Exception;

	ISubSystem[] getSubSystems();

	boolean isUsingSSL();

	/** Makes sure a user id is known for connecting; with reacquire, the known credentials are dropped first. */
	void acquireCredentials(boolean reacquire) throws InterruptedException;

	void clearCredentials();

	boolean hasCredentials();

	void addCommunicationsListener(ICommunicationsListener listener);

	void removeCommunicationsListener(ICommunicationsListener listener);

	/** Whether sign-on prompts are suppressed: connecting then fails instead of asking. */
	default boolean isSuppressed() { return false; }

	default void setSuppressed(boolean suppressed) { }

	/**
	 * Sets the password the service signs on with for the user id; with propagate, the other services
	 * of the host take it too; a temporary one is not saved.
	 */
	default void setPassword(String userId, String password, boolean propagate, boolean temporary) {
		throw new UnsupportedOperationException(getName() + " keeps no password"); //$NON-NLS-1$
	}

	/** The port the service connects to; 0 for the default port of the service. */
	default int getPort() { return 0; }

	default void setPort(int port) {
		throw new UnsupportedOperationException(getName() + " keeps no port"); //$NON-NLS-1$
	}
}
