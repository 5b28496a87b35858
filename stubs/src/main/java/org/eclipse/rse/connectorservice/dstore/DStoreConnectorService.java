// Stand-in for the Remote System Explorer's DStoreConnectorService (outside code, not on any registry): a connector
// service whose connection is a data store; it keeps the password given for the connection.
package org.eclipse.rse.connectorservice.dstore;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;

public class DStoreConnectorService extends AbstractConnectorService {

	private DataStore dataStore;
	private String password;

	public DStoreConnectorService(String name, IHost host) {
		super(name, host);
	}

	@Override
	protected void internalConnect(IProgressMonitor monitor) throws Exception {
		dataStore = new DataStore(getHostName());
		dataStore.setConnected(true);
	}

	@Override
	protected void internalDisconnect(IProgressMonitor monitor) throws Exception {
		if (dataStore != null) dataStore.setConnected(false);
		dataStore = null;
	}

	/** @return the data store of the open connection, or null when not connected */
	public DataStore getDataStore() {
		return dataStore;
	}

	public void setPassword(String userId, String password, boolean persist, boolean propagate) {
		setUserId(userId);
		this.password = password;
	}

	protected String getPassword() {
		return password;
	}

	@Override
	public void clearCredentials() {
		super.clearCredentials();
		password = null;
	}
}
