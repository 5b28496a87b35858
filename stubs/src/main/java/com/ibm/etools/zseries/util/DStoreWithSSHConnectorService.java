// Stand-in for the z/OS tools' DStoreWithSSHConnectorService (outside code, not on any registry): a data store
// connector service that signs on with a user id and password.
package com.ibm.etools.zseries.util;

import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemSignonInformation;

public class DStoreWithSSHConnectorService extends DStoreConnectorService {

	public DStoreWithSSHConnectorService(String name, IHost host) {
		super(name, host);
	}

	public boolean supportsPassword() {
		return true;
	}

	/** @return the sign-on of this connection; its password is null until one was given */
	public SystemSignonInformation getPasswordInformation() {
		IHost host = getHost();
		return new SystemSignonInformation(getHostName(), getUserId(), getPassword(), host != null ? host.getSystemType() : null);
	}
}
