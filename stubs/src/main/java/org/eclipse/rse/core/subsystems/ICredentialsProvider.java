// Stand-in for the Remote System Explorer (org.eclipse.rse.core.subsystems): the provider of the user id and password a
// connector service signs on with.
package org.eclipse.rse.core.subsystems;

public interface ICredentialsProvider {

	IConnectorService getConnectorService();

	/** The credentials known now; never null, the password is null until acquired. */
	ICredentials getCredentials();

	/**
	 * Makes sure a password is known for the user id; with reacquire, the known one is dropped first.
	 *
	 * @throws org.eclipse.core.runtime.OperationCanceledException when no password can be had
	 */
	void acquireCredentials(boolean reacquire);

	void clearCredentials();

	/** Sets the password for the user id of the connector service. */
	void setPassword(String password);
}
