// Stand-in for the z/OS tools' IZOSSequentialDataSet (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.zosphysical;

import java.io.InputStream;

import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

/**
 * A sequential data set of a z/OS system.
 */
public interface IZOSSequentialDataSet extends ZOSResource {

	/** @return a stream of the data set's contents; the caller closes it */
	InputStream getContents() throws OperationFailedException;
}
