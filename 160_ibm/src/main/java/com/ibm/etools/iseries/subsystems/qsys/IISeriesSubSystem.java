package com.ibm.etools.iseries.subsystems.qsys;

import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * A subsystem of an IBM i connection, which reaches the connection's other subsystems: the one
 * that runs commands (and keeps the job's initial library list) and the one that lists objects.
 */
public interface IISeriesSubSystem extends ISubSystem {

	/** The command subsystem of the same connection. */
	public ISubSystem getCmdSubSystem();

	/** The object subsystem of the same connection. */
	public ISubSystem getObjectSubSystem();
}
