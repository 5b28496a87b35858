/*
 * Provider for results in the coverage exporter's format. A path lookup yields a plain API
 * adapter. A remote file lookup yields the remote adapter, which downloads the file on demand.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCAPIResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class RemoteCCAPIResultAdapterProvider implements IAlternateRemoteResultProvider {

	@Override
	public IResultAdapter getResultAdapter(String locationPath) {
		IPath path = new Path(locationPath);
		String extension = path.getFileExtension();
		// Compares the literal ccresult extension without regard to case, so a/b/run.CCRESULT
		// matches. A path with no extension yields null.
		if (extension != null && extension.equalsIgnoreCase("ccresult")) {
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
		// Unlike isValidRemoteResult, this also requires a non-null regular file, so a folder
		// carrying the extension does not count.
		if (remoteFile != null && remoteFile.isFile()) {
			final String fileExtension = remoteFile.getExtension();
			if (CCResultExporter.isValidExtension(fileExtension)) {
				return true;
			}
		}
		return false; 
	}
	
	@Override
	public boolean isValidRemoteResult(IRemoteFile remoteFile) {
		// Has no null check, so the remote file passed in must not be null.
		return CCResultExporter.isValidExtension(remoteFile.getExtension());
	}
	
	@Override
	public IResultAdapter getResultAdapter(IRemoteFile remoteFile) {
		if (isValidRemoteResult(remoteFile)) {
			return new RemoteCCAPIResultAdapter(remoteFile);
		}
		return null;		
	}

}
