// Stand-in for the Remote System Explorer's SystemFilterPool (outside code, not on any registry): a named pool of filters, kept for the running session.
package org.eclipse.rse.core.filters;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SystemFilterPool implements ISystemFilterPool, ISystemFilterPoolManager {

	private final String name;
	private final List<ISystemFilter> filters = new ArrayList<ISystemFilter>();

	public SystemFilterPool(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public ISystemFilterPoolManager getSystemFilterPoolManager() { return this; }

	public ISystemFilter[] getSystemFilters() { return filters.toArray(new ISystemFilter[filters.size()]); }

	/** Adds a filter to the parent pool; a pool holds one filter of a name. */
	public ISystemFilter createSystemFilter(ISystemFilterContainer parent, String aliasName, Vector<?> filterStrings, String type) throws Exception {
		SystemFilterPool target = parent instanceof SystemFilterPool ? (SystemFilterPool) parent : this;
		for (ISystemFilter f : target.filters)
			if (f.getName().equalsIgnoreCase(aliasName))
				throw new IllegalArgumentException("A filter named " + aliasName + " exists already in " + target.name); //-NLS-1$ //-NLS-2$
		List<String> strings = new ArrayList<String>();
		for (Object s : filterStrings) strings.add(String.valueOf(s));
		ISystemFilter filter = new SystemFilter(target, aliasName, strings, type);
		target.filters.add(filter);
		return filter;
	}
}
