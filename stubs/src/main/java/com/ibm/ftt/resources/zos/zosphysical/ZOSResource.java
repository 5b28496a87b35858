// Stand-in for the z/OS tools' ZOSResource (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.physical.IAbstractResource;

/**
 * A resource of a z/OS system: its catalog, a data set or a member.
 */
public interface ZOSResource extends IAbstractResource {

	/** @return the system holding the resource */
	IZOSSystemImage getSystem();
}
