package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.remote;

import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCAPIResultAdapter;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * A IResultAdapter that downloads the ccresults file to a local location.
 * 
 */
public class RemoteCCAPIResultAdapter extends CCAPIResultAdapter {

  private IRemoteFile fRemoteFile;

  private String fLocalPath;
  /**
   * Field initializers run only after the super constructor returns, so this flag is false while
   * that constructor is running.
   */
  private boolean fIsInitialized = false;

  public RemoteCCAPIResultAdapter(IRemoteFile remoteFile) {
    super(remoteFile.getAbsolutePathPlusConnection());
    fRemoteFile = remoteFile;
    fIsInitialized = true;
  }

  @Override
  public String getLocalPath() {

    // only download if we have finished all of our construction.
    // this prevents download happening in whenever getResultsPath
    // is called in the super constructor.
    if (fIsInitialized && fLocalPath == null) {
      // Downloads at most once. If the download returns null, the next call tries again.
      fLocalPath = RemoteResultUtilities.downloadAndGetLocalFile(fRemoteFile);
    }
    return fLocalPath;
  }

  @Override
  public boolean exists() {
    return fRemoteFile.exists();
  }

  @Override
  public String rename(String newResultName) {

    // The remote file is renamed only after the local rename succeeds. It gets the exporter's
    // extension appended to the new name.
    String errorMsg = super.rename(newResultName);
    if (errorMsg == null) {
      // rename remote file on success of local file
      errorMsg = RemoteResultUtilities.renameFile(fRemoteFile,
        newResultName + CCResultExporter.getExtension());
    }
    return errorMsg;
  }

  @Override
  public void cleanup(boolean deleteDataFiles) {

    // The remote file is deleted only when data files are deleted. Local cleanup always runs
    // first.
    super.cleanup(deleteDataFiles);
    if (deleteDataFiles) {
      RemoteResultUtilities.deleteRemoteFile(fRemoteFile);
    }
  }

}
