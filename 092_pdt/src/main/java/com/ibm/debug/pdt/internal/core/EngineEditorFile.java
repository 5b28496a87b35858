package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ERepStringFind;
import com.ibm.debug.pdt.internal.epdc.EReqStringFind;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Editor file whose source is supplied by the debug engine.
 */
public class EngineEditorFile extends AbstractEditorFile
{
  /**
   * When false, getFile never builds a cache copy and returns fFile as it stands.
   */
  private boolean fUseCopy;
  /**
   * Set by close while a cached copy waits to be deleted, and reset to null by the job when it
   * finishes; getFile joins it before recreating the copy.
   */
  Job fDeleteJob = null;

  public EngineEditorFile(ViewFile viewFile, boolean useCopy)
  {
    super(viewFile);
    determineName();
    fUseCopy = useCopy;
    fFileStartLine = fViewFile.getFirstLineNumber();
    fFileEndLine = fViewFile.getLastLineNumber();
  }

  public boolean isFileLocal()
  {
    return false;
  }

  /**
   * No lines loaded for engine supplied lines.
   */
  void loadFile()
  {
  }

  /**
   * Any failure to reach the view yields view number 0.
   */
  int getViewNum()
  {
    try
    {
      return fViewFile.getView().getId();
    }
    catch (Exception e)
    {
      return 0;
    }
  }

  /**
   * No lines obtained for engine supplied lines.
   */
  String getSourceLine(int lineNumber)
  {
    return null;
  }

  public Location findString(String text, int startingLine, int startingColumn, boolean caseSensitive)
  {
    DebugEngine debugEngine = fViewFile.getDebugEngine();

    // The search always spans the whole file from the start line. For example, lines 10 to 40 give
    // 31 lines.
    int numberOfLinesToSearch = getFileEndLine() - getFileStartLine() + 1;

    EStdView epdcLocation = new Location(fViewFile, startingLine).getEStdView();
    // No engine location for the starting line means no request is sent.
    if (epdcLocation == null)
      return null;

    EReqStringFind request = new EReqStringFind(epdcLocation, text, numberOfLinesToSearch, startingColumn, caseSensitive, fViewFile
        .getEngineSession());

    try
    {
      ERepStringFind reply = (ERepStringFind) debugEngine.processRequest(request);
      return new Location(fViewFile, reply.getLineNumber(), reply.getColumnNumber());
    }
    catch (EngineRequestException ere)
    {
      // An engine failure is reported the same way as text not found.
      return null;
    }
  }

  public IFile getFile()
  {
    // The copy is built once. Later calls return the cached file until close clears fFile.
    if (fFile == null && fUseCopy)
    {
      try
      {
        // wait for the engine file to be deleted
        Job deleteJob = fDeleteJob;
        if (deleteJob != null)
        {
          try
          {
            // Without this wait, the delayed delete from an earlier close could remove the file
            // recreated at the same path.
            deleteJob.join();
          }
          catch (InterruptedException ie)
          {
            // keep going
          }
        }

        // Get the language of the part
        Language lang = fViewFile.getPart().getLanguage();

        // The view file cache folder of this debug target
        IFolder viewFileFolder = getDebugTarget().getViewFileCache();

        // Use a subfolder of the cache for the current part
        viewFileFolder = viewFileFolder.getFolder(Integer.toString(fViewFile.getPart().getId()));

        // Append the language's extension for include files or ordinary views
        
        String fileName;
        
        if (fViewFile.isIncludeFile())
        	fileName = lang.appendIncludeFileExtension(getName());
        else
        	fileName = lang.appendFileExtension(getName());
        
        IFile localFile = viewFileFolder.getFile(fileName);

        // Create the parent if it does not already exist
        IFolder fileFolder = (IFolder) localFile.getParent();
        if (!fileFolder.exists())
          PDTCoreUtils.mkDir(fileFolder);

        // Create the file resource
        if (!localFile.exists())
        {
          // Write out the view source string to the IFile resource
          localFile.create(fViewFile.getInputStream(), true, null);
          // The charset is set only when the file is first created, so the view source is read
          // back as UTF-8.
          localFile.setCharset("UTF-8", null); // standard encoding instead of workspace encoding //$NON-NLS-1$
          if (fViewFile.getEngineSession().isAIX())
          {
            // For case-sensitive editing, use the subsystem keyword with
            // ":aix" to stop the
            // remote system editor from trying to convert the filename
            // to upper case
            localFile.setPersistentProperty(new QualifiedName("", "remote_file_subsystem_key"), ":aix"); //$NON-NLS-1$ //$NON-NLS-2$
          }
        }
        
        // Set this resource as associated with ourselves 
        localFile.setSessionProperty(ViewFile.VIEWFILE_KEY, fViewFile);
        // Mark the resource as engine supplied
        localFile.setSessionProperty(ViewFile.VIEWFILE_ENGINESUPPLIED_KEY, Boolean.toString(true));

        // The copy stays read-only while open. close clears the flag again before scheduling the
        // delete.
        setFileReadOnly(localFile, true);

        fFile = localFile;
        setTempCopy(true);
        loadBreakpoints();
      }
      catch (Exception e)
      {
        // On failure fFile stays null, so the next call tries again.
        PDTCoreUtils.logError(e);
      }
    }
    return fFile;
  }

  /**
   * Set read-only attribute for a file
   */
  private void setFileReadOnly(IFile file, boolean readOnly)
  {
    ResourceAttributes attributes = file.getResourceAttributes();
    if (attributes == null)
    {
      return;
    }
    attributes.setReadOnly(readOnly);
    try
    {
      file.setResourceAttributes(attributes);
    } catch (CoreException e)
    {   
    }
  }
  
  public void close()
  {
    // reset the read only flag
    if (fFile != null && isTempCopy())
    {
      // The read-only flag is cleared before the file is handed to the delete job.
      setFileReadOnly(fFile, false);

      final IFile fileToDelete = fFile;
      fDeleteJob = new Job("Removing Debug cached file") //$NON-NLS-1$ 
      {
        protected IStatus run(IProgressMonitor monitor)
        {
          try
          {
            // Locks the cache folder object so the delete runs under the same lock as other code
            // using this object.
            synchronized (getDebugTarget().getViewFileCache())
            {
              if (fileToDelete.exists())
              {
                fileToDelete.delete(false, null);
              }
            }
          }
          catch (CoreException e)
          {
            PDTCoreUtils.logError(e);
          }
          fDeleteJob = null;
          return Status.OK_STATUS;
        }
      };
      fDeleteJob.setSystem(true);
      // The delete runs after a 1000 ms delay. fFile is cleared now, so a later getFile joins this
      // job and then builds a fresh copy.
      fDeleteJob.schedule(1000);
      fFile = null;
    }
    else {
      // Files that are not temporary copies are closed by the superclass.
      super.close();
    }
  }

}
