// Stand-in for the Remote System Explorer's AuthenticatingConnectorService (outside code, not on any registry): a
// connector service that signs on with the credentials its credentials provider acquires.
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

/**
 * The subclass opens and closes the connection in internalConnect and internalDisconnect, reports it in
 * isConnected and fires the communications events itself.
 */
public abstract class AuthenticatingConnectorService extends AbstractConnectorService {

	private final String description;
	private final int port;
	private ICredentialsProvider credentialsProvider;
	private boolean denyPasswordSave;

	public AuthenticatingConnectorService(String name, String description, IHost host, int port) {
		super(name, host);
		this.description = description;
		this.port = port;
	}

	public String getDescription() {
		return description;
	}

	public int getPort() {
		return port;
	}

	public ICredentialsProvider getCredentialsProvider() {
		return credentialsProvider;
	}

	public void setCredentialsProvider(ICredentialsProvider credentialsProvider) {
		this.credentialsProvider = credentialsProvider;
	}

	@Override
	public abstract boolean isConnected();

	@Override
	public void connect(IProgressMonitor monitor) throws Exception {
		if (isConnected()) return;
		internalConnect(monitor);
	}

	@Override
	public void disconnect(IProgressMonitor monitor) throws Exception {
		if (!isConnected()) return;
		internalDisconnect(monitor);
	}

	/**
	 * Acquires the credentials through the provider.
	 *
	 * @throws org.eclipse.core.runtime.OperationCanceledException when none can be had
	 */
	@Override
	public void acquireCredentials(boolean reacquire) {
		credentialsProvider.acquireCredentials(reacquire);
	}

	@Override
	public void clearCredentials() {
		credentialsProvider.clearCredentials();
	}

	@Override
	public boolean hasCredentials() {
		return credentialsProvider.getCredentials().getPassword() != null;
	}

	@Override
	public void setPassword(String userId, String password, boolean propagate, boolean temporary) {
		if (userId != null) setUserId(userId);
		credentialsProvider.setPassword(password);
	}

	/** The first subsystem registered with this service, or null if none is. */
	public ISubSystem getPrimarySubSystem() {
		ISubSystem[] subsystems = getSubSystems();
		return subsystems.length == 0 ? null : subsystems[0];
	}

	/** Whether passwords for the host may not be saved. */
	public boolean getDenyPasswordSave() {
		return denyPasswordSave;
	}

	public void setDenyPasswordSave(boolean deny) {
		denyPasswordSave = deny;
	}
}
