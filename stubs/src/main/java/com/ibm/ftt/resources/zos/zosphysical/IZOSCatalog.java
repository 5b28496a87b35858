// Stand-in for the z/OS tools' IZOSCatalog (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.zosphysical;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The catalog of a z/OS system: the root that lists its data sets.
 */
public interface IZOSCatalog extends ZOSResource {

	/** @return the data sets of the system, sorted by name */
	ZOSResource[] members();

	/**
	 * @param name a data set name, e.g. {@code USER.DATA}, or a member, e.g. {@code USER.JCL(RUN)}
	 * @return the data set or member of that name, or null when there is none
	 */
	Object findMember(String name, IProgressMonitor monitor);

	/** @return the data set or member of the name, or null */
	default Object findMember(String name) {
		return findMember(name, null);
	}
}
