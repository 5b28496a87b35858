// Stand-in for the z/OS tools' DStoreWithSSHConnectorService (outside code, not on any registry): a data store
// connector service that signs on with a user id and password. Its host is the z/OS system kept in the folder of
// the connection's name (ZOSSystemImage); the host's settings file DebugProfileService.properties in that folder (port,
// secureport, contextroot) tells where its Debug Profile Service listens.
package com.ibm.etools.zseries.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.SystemSignonInformation;

import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;
import com.ibm.ftt.rse.debug.subsystems.DebugSubSystem;
import com.ibm.team.repository.client.internal.LoginDialog;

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

	/**
	 * Asks for the user id and password when none was given (the host refuses an empty password, and the
	 * next connect asks again), then reaches the host's folder and reads its Debug Profile Service settings
	 * into the host's property set.
	 */
	@Override
	protected void internalConnect(IProgressMonitor monitor) throws Exception {
		if (getPassword() == null) {
			String[] signon = LoginDialog.ask(getHostName());
			if (signon == null || signon[0].trim().isEmpty())
				throw new OperationCanceledException();
			if (signon[1].isEmpty())
				throw new IOException("Sign-on to " + getHostName() + " refused: no password was given"); //$NON-NLS-1$ //$NON-NLS-2$
			setPassword(signon[0].trim(), signon[1], false, false);
		}
		File folder = ZOSSystemImage.folder(getHost().getAliasName());
		if (!folder.isDirectory())
			throw new IOException("Cannot connect to " + getHostName() + ": no system folder " + folder); //$NON-NLS-1$ //$NON-NLS-2$
		File settings = new File(folder, DebugSubSystem.API_SERVER_PROPERTY_SET + ".properties"); //$NON-NLS-1$
		if (settings.isFile()) {
			Properties p = new Properties();
			try (Reader r = new FileReader(settings)) {
				p.load(r);
			}
			IPropertySet set = getHost().createPropertySet(DebugSubSystem.API_SERVER_PROPERTY_SET);
			for (String key : p.stringPropertyNames())
				set.addProperty(key, p.getProperty(key).trim());
		}
		super.internalConnect(monitor);
	}
}
