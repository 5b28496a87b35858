/*
 * Presents a file from local storage as an editor file: its contents are read through a buffered
 * stream in the default charset. When a copy is requested, a link in the debug target's view file
 * cache serves as the workspace file, carrying the view file and loading breakpoints.
 */
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;

public class LocalEditorFile extends FileEditorFile
{

  private LocalFileStorage fLocalFileStorage;
  private boolean fUseCopy;
  

  public LocalEditorFile(ViewFile viewFile, LocalFileStorage localFileStorage, boolean useCopy)
  {
    super(viewFile);
    fUseCopy = useCopy;
    fLocalFileStorage = localFileStorage;
    fFullName = fLocalFileStorage.getFullPath().toOSString();
    fBaseName = fLocalFileStorage.getName();
  }

  
  InputStream getInputStream() throws CoreException
  {
    return new BufferedInputStream(fLocalFileStorage.getContents());
  }
  
  String getEncoding()
  {
    // null selects the default charset
    return null;
  }

  public IFile getFile()
  {
    // The link is set up only on the first call that finds fFile null.
    if (fFile == null && fUseCopy)
    {
      try
      {
        IFolder viewFileFolder = getDebugTarget().getViewFileCache();
        // The storage's full path is resolved inside the cache folder, so the link mirrors the
        // original folder layout.
        IFile tempFile = viewFileFolder.getFile(fLocalFileStorage.getFullPath());

        if (!tempFile.exists())
        {
          // Make sure the parent folder exists
          PDTCoreUtils.mkDir((IFolder) tempFile.getParent());
          // A link points at the original file instead of duplicating its contents.
          tempFile.createLink(fLocalFileStorage.getFullPath(), 0, null);
        }
        tempFile.setSessionProperty(ViewFile.VIEWFILE_KEY, fViewFile);
        fFile = tempFile;
        setTempCopy(true);
        loadBreakpoints();
      }
      catch (CoreException e)
      {
        // On failure fFile stays null, so a later call tries again.
        PDTCoreUtils.logError(e);
      }
    }

    return fFile;
  }
  
  public int hashCode()
  {
    return fLocalFileStorage.hashCode();
  }

  public boolean equals(Object o)
  {
    if (super.equals(o) == false)
    {
      return false;
    }

    return fLocalFileStorage.equals(((LocalEditorFile) o).fLocalFileStorage);
  }

}
