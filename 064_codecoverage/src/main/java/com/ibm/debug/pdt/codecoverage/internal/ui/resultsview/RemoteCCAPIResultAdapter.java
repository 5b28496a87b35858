/*
 * Wraps a remote result file in the API result adapter, naming it by its connection-qualified
 * path. The local copy is downloaded the first time getLocalPath is called and then cached.
 * Existence checks, rename and cleanup also act on the remote file.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCAPIResultAdapter;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class RemoteCCAPIResultAdapter extends CCAPIResultAdapter {
	
	private IRemoteFile fRemoteFile;
	private String fLocalPath; 
	private boolean fIsInitialized = false;

	public RemoteCCAPIResultAdapter(IRemoteFile remoteFile) {
		super(remoteFile.getAbsolutePathPlusConnection());
		fRemoteFile = remoteFile;
		this.fIsInitialized = true;
	}

	public String getLocalPath() {
		// fIsInitialized is true once the constructor finishes, so the download runs on the first
		// call. A null download result is tried again on the next call.
		if (fIsInitialized && fLocalPath == null) {
			this.fLocalPath = RemoteResultUtilities.downloadAndGetLocalFile(fRemoteFile);
		}
		return fLocalPath;
	}
	
	@Override
	public boolean exists() {
		return fRemoteFile.exists();
	}
	
	@Override
	public String rename(String newResultName) {
		// The remote file is renamed only when the superclass rename returns null. Its new name is
		// the result name followed by the exporter's extension.
		String result = super.rename(newResultName);
		if (result == null) {
			result= RemoteResultUtilities.renameFile(fRemoteFile, newResultName + CCResultExporter.getExtension());
		}
		return result;
	}
	
	public void cleanup(boolean deleteDataFiles) {
		super.cleanup(deleteDataFiles);
		if (deleteDataFiles) {
			RemoteResultUtilities.deleteRemoteFile(fRemoteFile);
		}
	}

}
