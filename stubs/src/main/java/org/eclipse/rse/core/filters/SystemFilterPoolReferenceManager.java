// Stand-in for the Remote System Explorer's SystemFilterPoolReferenceManager (outside code, not on any registry): the filter pools of a subsystem; each
// subsystem owns one pool named after it, made when first asked for.
package org.eclipse.rse.core.filters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class SystemFilterPoolReferenceManager implements ISystemFilterPoolReferenceManager {

	private static final Map<ISubSystem, SystemFilterPoolReferenceManager> MANAGERS = new WeakHashMap<ISubSystem, SystemFilterPoolReferenceManager>();

	private final ISubSystem provider;
	private final List<ISystemFilterPool> pools = new ArrayList<ISystemFilterPool>();

	private SystemFilterPoolReferenceManager(ISubSystem provider) {
		this.provider = provider;
	}

	/** The manager of the subsystem's filter pools. */
	public static synchronized SystemFilterPoolReferenceManager of(ISubSystem subSystem) {
		SystemFilterPoolReferenceManager m = MANAGERS.get(subSystem);
		if (m == null) {
			m = new SystemFilterPoolReferenceManager(subSystem);
			MANAGERS.put(subSystem, m);
		}
		return m;
	}

	public ISubSystem getProvider() { return provider; }

	public ISystemFilterPool[] getReferencedSystemFilterPools() { return pools.toArray(new ISystemFilterPool[pools.size()]); }

	/** The pool the subsystem owns; made when create is true and there is none yet. */
	public ISystemFilterPool getUniqueOwningSystemFilterPool(boolean create) {
		if (pools.isEmpty() && create) pools.add(new SystemFilterPool(provider.getName()));
		return pools.isEmpty() ? null : pools.get(0);
	}

	public ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem) {
		List<ISystemFilterReference> refs = new ArrayList<ISystemFilterReference>();
		for (ISystemFilterPool pool : pools)
			for (ISystemFilter filter : pool.getSystemFilters())
				refs.add(new SystemFilterReference(filter, subSystem, this));
		return refs.toArray(new ISystemFilterReference[refs.size()]);
	}
}
