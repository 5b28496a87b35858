package com.ibm.debug.pdt;

import com.ibm.debug.common.sourcelocation.ISourceLocation;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Source locator of a compiled language debug target: finds the source files that the engine
 * names in the given source locations.
 */
public interface IPDTSourceLocator
{
   /**
    * Sets the locations to search.
    *
    * @param locations the locations, searched in order
    * @param duplicates true to look for every file of the name and let the user choose one
    */
   public void setSourceLocations( ISourceLocation[] locations, boolean duplicates );

   /**
    * @return the local directory that holds the file, or null if it was not found
    */
   public String getLocalPathForFile( String fileName, String sourceName, IDebugTarget target );

   /**
    * @return the workspace file of the name, or null if it was not found in the workspace
    */
   public IFile getIFileForFileName( String fileName, String sourceFileId, IDebugTarget target );
}
