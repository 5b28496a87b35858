package com.ibm.etools.iseries.subsystems.qsys.splf;

import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;

import java.util.Collections;

import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

/**
 * Creates the spooled file subsystem of each IBM i connection (registered for the IBM i system type), with a
 * filter of the spooled files of all users.
 */
public class QSYSSplfSubSystemConfiguration extends SubSystemConfiguration {

	public ISubSystem createSubSystemInternal(IHost host) {
		QSYSSplfSubSystem subsys = new QSYSSplfSubSystem(host, getConnectorService(host));
		try {
			ISystemFilterPool pool = subsys.getUniqueOwningSystemFilterPool(true);
			pool.getSystemFilterPoolManager().createSystemFilter(pool, "Spooled files", Collections.singletonList("USER(*ALL)"), "Spooled file"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (Exception e) {
			QSYSSubSystemPlugin.logError("Error creating the spooled file filter of " + host.getAliasName(), e); //$NON-NLS-1$
		}
		return subsys;
	}

	public IConnectorService getConnectorService(IHost host) {
		return new AbstractConnectorService("IBM i spooled files", host); //$NON-NLS-1$
	}
}
