package com.ibm.debug.sourcelocation.tpfproject;

import com.ibm.debug.pdt.IFilePathProvider;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public class TPFProjectFilePathProvider implements IFilePathProvider {


  /**
   * Returns the location of the local replica of the given item
   * 
   * @param resource Object expected to be an ISupportedBaseItem
   * @return IPath - the location of the local replica
   */
  public IPath getLocalPathForFile(Object resource) {

		// Any argument that is not an ISupportedBaseItem, or whose local replica is not an
		// IResource, fails here with a ClassCastException.
		return ((IResource)((ISupportedBaseItem)resource).getLocalReplica()).getLocation();
  }


}
