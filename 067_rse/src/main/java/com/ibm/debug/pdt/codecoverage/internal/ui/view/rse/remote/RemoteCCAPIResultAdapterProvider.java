/*
 * Recognizes ccresult coverage files and wraps them in result adapters: a local path gets a plain
 * CCAPIResultAdapter, while a remote file gets a RemoteCCAPIResultAdapter that downloads it when
 * its local path is first asked for. Remote and dialog checks go through
 * CCResultExporter.isValidExtension, while the local path check compares against "ccresult"
 * directly.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.remote;

import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCAPIResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * An extension implementation of the alternate remote result provider that supplies
 * CCAPIResultAdapter's for ccresult files.
 * 
 * @see RemoteCCAPIResultAdapter
 */
public class RemoteCCAPIResultAdapterProvider implements IAlternateRemoteResultProvider {

  @Override
  public IResultAdapter getResultAdapter(String locationPath) {

    IPath path = new Path(locationPath);
    // getFileExtension gives null when the last segment has no dot, such as "/tmp/run1", hence the
    // null check; "/tmp/run1.CCRESULT" matches because case is ignored.
    String extension = path.getFileExtension();
    if (extension != null
        && extension.equalsIgnoreCase("ccresult")) {
      return new CCAPIResultAdapter(locationPath);
    }
    return null;
  }

  @Override
  public boolean isSupportedExtension(String extension) {
    return CCResultExporter.isValidExtension(extension);
  }

  @Override
  public boolean hasResultsToImport(IRemoteFile remoteFile) {

    // Unlike isValidRemoteResult, this also rejects null and directories, so a folder whose name
    // carries the extension is not offered for import.
    if (remoteFile != null && remoteFile.isFile()
        && CCResultExporter.isValidExtension(remoteFile.getExtension())) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isValidRemoteResult(IRemoteFile remoteFile) {

    return CCResultExporter.isValidExtension(remoteFile.getExtension());
  }

  @Override
  public IResultAdapter getResultAdapter(IRemoteFile remoteFile) {

    // A null result lets AlternateRemoteResults ask the next registered provider.
    if (isValidRemoteResult(remoteFile)) {
      return new RemoteCCAPIResultAdapter(remoteFile);
    }
    return null;
  }

}
