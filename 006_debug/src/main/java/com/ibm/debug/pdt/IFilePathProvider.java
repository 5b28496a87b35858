package com.ibm.debug.pdt;

import org.eclipse.core.runtime.IPath;

/**
 * Maps a source element that a source locator found (for example a remote item) to the path of
 * its copy in the local file system. Classes are contributed by the file path provider extension;
 * PDTSourceLocator asks each of them in turn.
 */
public interface IFilePathProvider
{
   /**
    * @param file the source element found
    * @return the local path of the file, or null if this provider does not know it
    */
   public IPath getLocalPathForFile( Object file );
}
