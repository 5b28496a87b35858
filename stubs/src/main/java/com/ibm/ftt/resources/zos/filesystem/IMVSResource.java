// Stand-in for the z/OS tools' IMVSResource (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.filesystem;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.files.RemoteFileException;

import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

/**
 * The remote file view of a data set: a local copy in the workspace, and deletion on the host.
 */
public interface IMVSResource
{
	String getName();

	/** @return the workspace copy of the data set, downloaded now */
	IFile getFile(IProgressMonitor monitor) throws CoreException, OperationFailedException;

	/** Deletes the data set on the host. */
	void delete(IProgressMonitor monitor) throws RemoteFileException, InterruptedException;
}
