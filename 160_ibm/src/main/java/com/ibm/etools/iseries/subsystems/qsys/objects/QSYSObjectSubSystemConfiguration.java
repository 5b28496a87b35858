/*
 * Builds the object subsystem for a host and seeds its own filter pool with a single filter whose
 * string lists every library object kept in QSYS. createSubSystemInternal asks getConnectorService
 * for the connector, so the two methods share no state.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;

import java.util.Collections;

import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

/**
 * Creates the object subsystem of each IBM i connection (registered for the IBM i system type), with a
 * filter of the system's libraries.
 */
public class QSYSObjectSubSystemConfiguration extends SubSystemConfiguration {

	public ISubSystem createSubSystemInternal(IHost host) {
		QSYSObjectSubSystem subsys = new QSYSObjectSubSystem(host, getConnectorService(host));
		// Library QSYS, any object name, type *LIB and any attribute together select every library
		// on the system.
		ISeriesObjectFilterString libraries = new ISeriesObjectFilterString();
		libraries.setLibrary("QSYS"); //$NON-NLS-1$
		libraries.setObject("*"); //$NON-NLS-1$
		libraries.setObjectType("*LIB"); //$NON-NLS-1$
		libraries.setObjectAttribute("*"); //$NON-NLS-1$
		try {
			ISystemFilterPool pool = subsys.getUniqueOwningSystemFilterPool(true);
			pool.getSystemFilterPoolManager().createSystemFilter(pool, "Libraries", Collections.singletonList(libraries.toString()), "Library"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			// A failure while creating the filter is only logged, so the subsystem is still
			// returned, just without its library filter.
			QSYSSubSystemPlugin.logError("Error creating the library filter of " + host.getAliasName(), e); //$NON-NLS-1$
		}
		return subsys;
	}

	public IConnectorService getConnectorService(IHost host) {
		// Each call builds a fresh connector service for the host, not a shared one.
		return new AbstractConnectorService("IBM i objects", host); //$NON-NLS-1$
	}
}
