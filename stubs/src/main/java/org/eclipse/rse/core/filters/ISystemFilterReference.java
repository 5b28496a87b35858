// Stand-in for the Remote System Explorer's ISystemFilterReference (outside code, not on any registry): a filter as shown under a subsystem.
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemFilterReference {

	ISystemFilter getReferencedFilter();

	String getName();

	ISubSystem getSubSystem();

	ISystemFilterPoolReferenceManager getFilterPoolReferenceManager();

	/** The subsystem that shows the filter. */
	ISubSystem getProvider();
}
