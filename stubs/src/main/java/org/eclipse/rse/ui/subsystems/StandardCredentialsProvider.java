// Stand-in for the Remote System Explorer (org.eclipse.rse.ui.subsystems): the credentials provider of a
// connector service, which checks sign-ons with the validator its subclass gives.
package org.eclipse.rse.ui.subsystems;

import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.ui.dialogs.ICredentialsValidator;

public class StandardCredentialsProvider implements org.eclipse.rse.core.subsystems.ICredentialsProvider {

	private final IConnectorService connectorService;

	public StandardCredentialsProvider(IConnectorService connectorService) {
		this.connectorService = connectorService;
	}

	public IConnectorService getConnectorService() {
		return connectorService;
	}

	/** @return the validator of sign-ons, or null when they are not checked before use */
	protected ICredentialsValidator getSignonValidator() {
		return null;
	}

	private String password;

	/** The credentials known now: host and user id of the connector service, and the password once acquired. */
	@Override
	public org.eclipse.rse.core.subsystems.ICredentials getCredentials() {
		org.eclipse.rse.core.model.IHost host = connectorService.getHost();
		return new org.eclipse.rse.core.model.SystemSignonInformation(connectorService.getHostName(),
				connectorService.getUserId(), password, host == null ? null : host.getSystemType());
	}

	/**
	 * The stand-in prompts nobody (so the sign-on validator of the prompt is not asked): the password comes
	 * from the saved passwords. Without a user id or a saved password, acquiring is cancelled.
	 */
	@Override
	public void acquireCredentials(boolean reacquire) {
		if (reacquire) password = null;
		if (password != null) return;
		String userId = connectorService.getUserId();
		if (userId == null || userId.length() == 0)
			throw new org.eclipse.core.runtime.OperationCanceledException("No user id for " + connectorService.getHostName()); //$NON-NLS-1$
		org.eclipse.rse.core.model.IHost host = connectorService.getHost();
		org.eclipse.rse.core.model.SystemSignonInformation saved = org.eclipse.rse.core.PasswordPersistenceManager.getInstance()
				.find(host == null ? null : host.getSystemType(), connectorService.getHostName(), userId);
		if (saved == null || saved.getPassword() == null)
			throw new org.eclipse.core.runtime.OperationCanceledException("No saved password for " + userId + " on " + connectorService.getHostName()); //$NON-NLS-1$ //$NON-NLS-2$
		password = saved.getPassword();
	}

	@Override
	public void clearCredentials() {
		password = null;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}
}
