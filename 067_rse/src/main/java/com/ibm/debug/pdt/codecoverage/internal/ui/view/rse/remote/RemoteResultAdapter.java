package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.remote;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.CLRemoteUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.RSECoveragePlugin;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultAdapter;

import java.io.File;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * Remote Result Adapter implementation - specific to RSE
 * 
 */
public class RemoteResultAdapter extends ResultAdapter implements IRemoteResultAdapter {

  /**
   * The remote result folder.
   */
  private final IRemoteFile fRemotePath;
  /**
   * The local path, set once the remote folder has been downloaded.
   */
  private String fLocalPath = null;
  
  /**
   * it is not safe to download a file until all the constructors have
   * been called.
   */
  private boolean fIsInitialiazing = true;

  public RemoteResultAdapter(IRemoteFile remotePath) {
    super(remotePath.getAbsolutePathPlusConnection());
    fRemotePath = remotePath;
    fIsInitialiazing = false;
  }

  @Override
  public void analyze(boolean useResultAPI) {
    if (!fIsInitialiazing) {
      super.analyze(useResultAPI);
    }
  }

  public String getSeparator() {
    return fRemotePath.getSeparator();
  }

  @Override
  public String getLocalPath() {
    return fLocalPath;
  }

  @Override
  public String getResultPath(boolean isLocal) {
    // The local path stays null until the remote folder has been downloaded.
    if (isLocal) {
      return fLocalPath;
    } else {
      return getResultPath();
    }
  }

  @Override
  public boolean exists() {
    return fRemotePath.exists();
  }

  @Override
  protected void doAnalysis(boolean useResultAPI) {
    // Analysis needs the downloaded folder. If the download fails, analysis is skipped with no
    // error.
    refreshLocalPath();

    // only call do analysis if we could pull the files over locally
    if (fLocalPath == null) {
      return;
    }
    super.doAnalysis(useResultAPI);
  }

  @Override
  public String getName() {
    // Drops the extension, for example "run1.ext" gives "run1".
    Path path = new Path(fRemotePath.getName());
    return path.removeFileExtension().lastSegment();
  }

  @Override
  public void cleanup(boolean deleteDataFiles) {
    super.cleanup(deleteDataFiles);
    if (deleteDataFiles) {
      RemoteResultUtilities.deleteRemoteFile(fRemotePath);
    }
  }

  @Override
  public String rename(String newResultName) {

    // change local path if there is one
    if (fLocalPath != null) {
      File localFolder = new File(fLocalPath);
      File parent = localFolder.getParentFile();
      File newFile = new File(parent, newResultName);
      // If the local rename fails, fLocalPath keeps pointing at the old folder.
      if (localFolder.renameTo(newFile)) {
        fLocalPath = newFile.getAbsolutePath();
      }
    }
    //flush result so it is loaded with the new name next
    setResult((ICCResult) null);

    // rename remote files
    IRemoteFileSubSystem subsystem = fRemotePath.getParentRemoteFileSubSystem();
    try {
      // The children are renamed before the folder itself, while the fRemotePath handle still
      // names the existing folder.
      IRemoteFile[] files = subsystem.list(fRemotePath, 1, null);
      for (IRemoteFile subFile : files) {
        // Suffixes are matched ignoring case, but the new names use the exact casing written here.
        // Other files keep their names.
        if (subFile.getName().toLowerCase().endsWith(".clcoveragedata".toLowerCase())) {
          subsystem.rename(subFile, newResultName + ".clcoveragedata", null);
        } else if (subFile.getName().toLowerCase()
          .endsWith(".componentMap".toLowerCase())) {
          subsystem.rename(subFile, newResultName + ".componentMap", null);
        } else if (subFile.getName().toLowerCase().endsWith(".metadata")) {
          subsystem.rename(subFile, newResultName + ".metadata", null);
        }
      }

      // rename, and return success
      subsystem.rename(fRemotePath, newResultName, null);
      // Renames already done before a failure are not undone, so the remote names can be left
      // mixed.
      return null;

    } catch (SystemMessageException ex) {
      // failed to rename, return error message
      RSECoveragePlugin.log(ex);
      // The caller gets the message text. A null return means success.
      return ex.getSystemMessage().getLevelOneText();
    }
  }

  @Override
  public IRemoteResultLocation getResultLocation() {
    return (IRemoteResultLocation) super.getResultLocation();
  }

  /**
   * Downloads the remote folder and records its local location, if that has not been done yet.
   */
  private void refreshLocalPath() {
    // The folder is downloaded once. After a failed download fLocalPath stays null, so the next
    // call retries.
    if (fLocalPath == null) {

      IFolder localFolder = CLRemoteUtilities.downloadFolder(fRemotePath);
      if (localFolder == null) {
        return;
      }
      fLocalPath = localFolder.getLocation().toOSString();
    }
  }

}
