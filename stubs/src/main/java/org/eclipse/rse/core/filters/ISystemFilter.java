// Stand-in for the Remote System Explorer's ISystemFilter (outside code, not on any registry): a named filter of a given type: a list of filter strings in a
// filter pool.
package org.eclipse.rse.core.filters;

public interface ISystemFilter {

	String getName();

	String getType();

	String[] getFilterStrings();

	int getFilterStringCount();

	ISystemFilterString[] getSystemFilterStrings();

	ISystemFilterPool getParentFilterPool();

	/** Replaces the filter's strings. */
	void setFilterStrings(String[] filterStrings);
}
