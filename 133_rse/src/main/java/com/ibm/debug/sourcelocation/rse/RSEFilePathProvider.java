package com.ibm.debug.sourcelocation.rse;

import com.ibm.debug.pdt.IFilePathProvider;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/**
 * This class provides a mapping from RSE substitute URL's back to local paths
 *
 */
public class RSEFilePathProvider implements IFilePathProvider
{
   
	/**
	 * Any other argument type throws ClassCastException; the result is the replica's location in
	 * the local file system.
	 */
	public IPath getLocalPathForFile(Object Path)
	{
		// Path is an ISupportedBaseItem whose local replica is a workspace resource
		return((IResource)((ISupportedBaseItem)Path).getLocalReplica()).getLocation();
	}

}
