package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.remote;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * A class that provides IResultAdapter's for a non-.metadata extension on the local or remote file
 * system.
 * 
 */
public interface IAlternateRemoteResultProvider {

  /**
   * Gets the IResultAdapter for a local result file path
   * 
   * @param locationPath the local path
   * @return the adatper for this file (or null if this extension is not supported by this provider)
   */
  IResultAdapter getResultAdapter(String locationPath);

  /**
   * Determines if this extension is supported by this provider. Used to filter for dialogs.
   * 
   * @param extension
   * @return true if the extension is supported, false otherwise.
   */
  boolean isSupportedExtension(String extension);

  /**
   * checks to see if the file has a supported extension. This allows us to check in data providers
   * without actually launching an analysis
   * 
   * @param remoteResult
   * @return true if the file has results that can be imported
   */
  boolean hasResultsToImport(IRemoteFile remoteResult);


  /**
   * returns true if the IRemoteFile represents an analyzable result
   * 
   * @param remoteFile
   * @return true if remote file can be analyzed
   */
  boolean isValidRemoteResult(IRemoteFile remoteFile);

  /**
   * Get the IResultAdapter for the remote file. The file can be downloaded as need (i.e. when the
   * getLocalPath method is called for the adapter)
   * 
   * @param remoteFile
   * @return the adapter or null if it is not supported by this provider
   */
  IResultAdapter getResultAdapter(IRemoteFile remoteFile);

}
