// Stand-in for the Remote System Explorer (org.eclipse.rse.ui.subsystems): the credentials provider of a
// connector service, which checks sign-ons with the validator its subclass gives.
package org.eclipse.rse.ui.subsystems;

import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.ui.dialogs.ICredentialsValidator;

public class StandardCredentialsProvider {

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
}
