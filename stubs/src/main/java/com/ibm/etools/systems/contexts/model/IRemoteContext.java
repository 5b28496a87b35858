// Stand-in for the remote contexts model's IRemoteContext (outside code, not on any registry): the remote place that
// a local resource of a remote project stands for, reached through a subsystem of a connection.
package com.ibm.etools.systems.contexts.model;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IRemoteContext {

	/** @return the subsystem through which the remote place is reached */
	ISubSystem getSubSystem();
}
