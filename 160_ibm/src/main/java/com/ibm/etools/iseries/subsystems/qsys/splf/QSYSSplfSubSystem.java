package com.ibm.etools.iseries.subsystems.qsys.splf;

import com.ibm.etools.iseries.subsystems.qsys.QSYSAbstractSubSystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;

/**
 * The subsystem of the spooled files of a host.
 */
public class QSYSSplfSubSystem extends QSYSAbstractSubSystem {

	public QSYSSplfSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}
}
