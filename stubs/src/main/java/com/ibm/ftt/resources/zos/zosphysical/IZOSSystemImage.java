// Stand-in for the remote-system tools' IZOSSystemImage (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.zosphysical;

import java.io.IOException;

import com.ibm.ftt.resources.core.physical.IOSImage;

/**
 * A z/OS system: its connection, its data sets and its job entry subsystem.
 */
public interface IZOSSystemImage extends IOSImage {

	/** @return the IP address of the system's host */
	String getIpAddress();

	/** @return the user signed on to the system, or null when not connected */
	String getUserId();

	/** @return the member of a partitioned data set, e.g. {@code USER.JCL(RUN)}, or null when there is none */
	IZOSDataSetMember findMember(String qualifiedName);

	/** @return the catalog of the system, an {@link IZOSCatalog} */
	ZOSResource getRoot();

	/**
	 * Submits a job.
	 *
	 * @return the job id
	 */
	String submit(String jcl) throws IOException;
}
