// Stand-in for the Remote System Explorer's SystemFilterReference (outside code, not on any registry): a filter shown under a subsystem.
package org.eclipse.rse.core.filters;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class SystemFilterReference extends PlatformObject implements ISystemFilterReference {

	private final ISystemFilter filter;
	private final ISubSystem subSystem;
	private final ISystemFilterPoolReferenceManager manager;

	public SystemFilterReference(ISystemFilter filter, ISubSystem subSystem, ISystemFilterPoolReferenceManager manager) {
		this.filter = filter;
		this.subSystem = subSystem;
		this.manager = manager;
	}

	public ISystemFilter getReferencedFilter() { return filter; }

	public String getName() { return filter.getName(); }

	public ISubSystem getSubSystem() { return subSystem; }

	public ISystemFilterPoolReferenceManager getFilterPoolReferenceManager() { return manager; }

	public ISubSystem getProvider() { return manager.getProvider(); }

	public String[] getFilterStrings() { return filter.getFilterStrings(); }

	@Override
	public boolean equals(Object o) {
		return o instanceof SystemFilterReference && ((SystemFilterReference) o).filter == filter && ((SystemFilterReference) o).subSystem == subSystem;
	}

	@Override
	public int hashCode() { return System.identityHashCode(filter); }
}
