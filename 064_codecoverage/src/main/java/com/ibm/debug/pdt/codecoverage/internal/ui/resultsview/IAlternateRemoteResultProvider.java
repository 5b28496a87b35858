/*
 * Contract for an extension that recognizes remote coverage results by path, by extension or by
 * remote file, and builds adapters for them. The dispatcher treats a null adapter as "not
 * handled".
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public interface IAlternateRemoteResultProvider {

	IResultAdapter getResultAdapter(String locationPath);

	boolean isSupportedExtension(String extension);

	boolean hasResultsToImport(IRemoteFile remoteFile);

	boolean isValidRemoteResult(IRemoteFile remoteFile);

	IResultAdapter getResultAdapter(IRemoteFile remoteFile);

}
