// Stand-in for the IBM i command subsystem configuration (outside code, not on any registry): the kind of the
// command subsystem of an IBM i connection, which saves its settings kept with the connection (the initial library list)
// as every subsystem configuration of the stand-in does.
package com.ibm.etools.iseries.subsystems.qsys.commands;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

public class QSYSCommandSubSystemConfiguration extends SubSystemConfiguration {

	@Override
	public ISubSystem createSubSystemInternal(IHost host) {
		return new QSYSCommandSubSystem(host, getConnectorService(host));
	}

	@Override
	public IConnectorService getConnectorService(IHost host) {
		return new AbstractConnectorService("IBM i commands", host); //$NON-NLS-1$
	}
}
