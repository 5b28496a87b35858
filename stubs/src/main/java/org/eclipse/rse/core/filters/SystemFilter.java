// Stand-in for the Remote System Explorer's SystemFilter (outside code, not on any registry): a named filter holding its filter strings.
package org.eclipse.rse.core.filters;

import java.util.ArrayList;
import java.util.List;

public class SystemFilter implements ISystemFilter {

	private final String name;
	private final String type;
	private final List<String> strings = new ArrayList<String>();
	private final ISystemFilterPool pool;

	public SystemFilter(ISystemFilterPool pool, String name, List<String> filterStrings, String type) {
		this.pool = pool;
		this.name = name;
		this.type = type;
		strings.addAll(filterStrings);
	}

	public String getName() { return name; }

	public String getType() { return type; }

	public String[] getFilterStrings() { return strings.toArray(new String[strings.size()]); }

	public int getFilterStringCount() { return strings.size(); }

	/**
	 * Each call wraps the stored strings in new filter string objects, so two calls never give the
	 * same objects, unlike RSE's SystemFilter, which keeps its filter string objects and returns
	 * those.
	 */
	public ISystemFilterString[] getSystemFilterStrings() {
		ISystemFilterString[] result = new ISystemFilterString[strings.size()];
		for (int i = 0; i < result.length; i++) {
			final String s = strings.get(i);
			result[i] = new ISystemFilterString() {
				public String getString() { return s; }
				public ISystemFilter getParentSystemFilter() { return SystemFilter.this; }
			};
		}
		return result;
	}

	public ISystemFilterPool getParentFilterPool() { return pool; }

	public void setFilterStrings(String[] filterStrings) {
		strings.clear();
		for (String s : filterStrings) strings.add(s);
	}

	@Override
	public String toString() { return name; }
}
