// Stand-in for the z/OS tools' IZOSDataSet (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.zosphysical;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

/**
 * A data set of a z/OS system, allocated or only named.
 */
public interface IZOSDataSet extends ZOSResource, IPhysicalResource
{
	/** @return whether the data set was moved off its volume and must be recalled before use */
	boolean isMigrated();

	void setCharacteristics(IDataSetCharacteristics characteristics);

	void setName(String name);

	/** Allocates the data set with its name and characteristics. */
	void allocate(IProgressMonitor monitor) throws OperationFailedException;

	/** @return the catalog of the data set's system */
	IZOSCatalog getCatalog();

	void refresh(int depth, IProgressMonitor monitor);

	/** @return the name the catalog knows the data set by */
	String getFullPath();
}
