// Stand-in for the Remote System Explorer's ISystemFilterPoolReferenceManager (outside code, not on any registry): the filter pools a subsystem refers to.
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemFilterPoolReferenceManager {

	/** The subsystem whose filter pools these are. */
	ISubSystem getProvider();

	ISystemFilterPool[] getReferencedSystemFilterPools();

	/** References to all filters of the pools, under the given subsystem. */
	ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem);
}
