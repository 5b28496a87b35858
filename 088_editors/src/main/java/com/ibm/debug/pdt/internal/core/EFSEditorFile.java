package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.ViewFile;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * The source of a view file read from a workspace file whose contents live in another file system
 * (EFS), such as a remote system. The debugger shows it read-only; the original file can still be
 * opened in its own editor.
 */
public class EFSEditorFile extends FileEditorFile
{
  private IFile fOriginalFile;

  public EFSEditorFile(ViewFile viewFile, IFile originalFile)
  {
    super(viewFile);
    fOriginalFile = originalFile;
    fFullName = originalFile.getLocationURI() != null ? originalFile.getLocationURI().toString()
        : originalFile.getFullPath().toString();
    fBaseName = originalFile.getName();
  }

  /**
   * @return the workspace file the source was read from
   */
  public IFile getOriginalFile()
  {
    return fOriginalFile;
  }

  InputStream getInputStream() throws CoreException
  {
    return new BufferedInputStream(fOriginalFile.getContents());
  }

  String getEncoding()
  {
    try
    {
      return fOriginalFile.getCharset();
    }
    catch (CoreException e)
    {
      // null selects the default charset
      return null;
    }
  }

  public int hashCode()
  {
    return fOriginalFile.hashCode();
  }

  public boolean equals(Object o)
  {
    if (super.equals(o) == false)
    {
      return false;
    }
    return fOriginalFile.equals(((EFSEditorFile) o).fOriginalFile);
  }
}
