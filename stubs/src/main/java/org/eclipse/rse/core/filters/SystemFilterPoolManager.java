// Stand-in for the Remote System Explorer's SystemFilterPoolManager (outside code, not on any registry): the filter
// pools of one profile for one subsystem configuration, kept for the running session.
package org.eclipse.rse.core.filters;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.rse.core.model.ISystemProfile;

public class SystemFilterPoolManager implements ISystemFilterPoolManager {

	private final ISystemProfile profile;
	private final List<ISystemFilterPool> pools = new ArrayList<ISystemFilterPool>();

	public SystemFilterPoolManager(ISystemProfile profile) {
		this.profile = profile;
	}

	public String getName() { return profile.getName(); }

	/** The profile whose pools this manager keeps. */
	public ISystemProfile getSystemProfile() { return profile; }

	/** Makes a new pool of the name; a manager holds one pool of a name. */
	public ISystemFilterPool createSystemFilterPool(String poolName, boolean isDeletable) throws Exception {
		for (ISystemFilterPool p : pools)
			if (p.getName().equalsIgnoreCase(poolName))
				throw new IllegalArgumentException("A filter pool named " + poolName + " exists already in " + getName()); //$NON-NLS-1$ //$NON-NLS-2$
		SystemFilterPool pool = new SystemFilterPool(poolName);
		pools.add(pool);
		return pool;
	}

	/** Adds the filter to the parent pool. */
	public ISystemFilter createSystemFilter(ISystemFilterContainer parent, String aliasName, Vector<?> filterStrings, String type) throws Exception {
		return parent.getSystemFilterPoolManager().createSystemFilter(parent, aliasName, filterStrings, type);
	}

	public ISystemFilterPool[] getSystemFilterPools() { return pools.toArray(new ISystemFilterPool[pools.size()]); }
}
