/*
 * Adapts a coverage zip held on a remote system to the local zip result handling it extends. The
 * zip is downloaded only when getResult is called, and the local copy's path is kept in
 * fLocalZipPath. Until then, analyze, doAnalysis and getAnalyzedDate do nothing or return null.
 * Existence, name, separator, deletion and renaming go to the remote file. A successful rename
 * clears the local path, so the next getResult downloads again.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.remote;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.CLRemoteUtilities;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ZipResultAdapter;

import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class RemoteZipResultAdapter extends ZipResultAdapter implements IRemoteResultAdapter {

	private IRemoteFile fRemotePath;
	// local copy of the remote zip, set once it has been downloaded
	private String fLocalZipPath = null;

	public RemoteZipResultAdapter(IRemoteFile remotePath) {
		// The superclass is given the remote path with its connection, not a local path.
		super(remotePath.getAbsolutePathPlusConnection());
		fRemotePath = remotePath;
	}

	public void analyze(boolean mask) {
		if (fLocalZipPath != null) {
			super.analyze(mask);
		}
	}

	public String getSeparator() {
		return fRemotePath.getSeparator();

	}

	protected String getLocalZipPath() {
		return fLocalZipPath;
	}

	public boolean exists() {
		return fRemotePath.exists();
	}

	protected void doAnalysis(boolean mask) {
		if (fLocalZipPath == null)
			return;
		super.doAnalysis(mask);

	}

	@Override
	public String getName() {

		Path path = new Path(fRemotePath.getName());
		// Example: a remote "run1.zip" is shown as "run1".
		return path.removeFileExtension().lastSegment();
	}

	/**
	 * The superclass cleans up first; the remote zip itself is deleted only when deleteDataFiles
	 * is true.
	 */
	public void cleanup(boolean deleteDataFiles) {
		super.cleanup(deleteDataFiles);

		if (deleteDataFiles) {
			RemoteResultUtilities.deleteRemoteFile(fRemotePath);
		}

	}

	public String rename(String newResultName) {
		// Keeps the remote file's extension: renaming "run1.zip" to "run2" asks for "run2.zip".
		String extension = "." + new Path(fRemotePath.getAbsolutePath()).getFileExtension();
		String errorMessage = RemoteResultUtilities.renameFile(fRemotePath, newResultName + extension);
		if (errorMessage == null) {
			// The local copy is renamed only if it was downloaded. The local path is cleared even
			// when that local rename reports an error.
			if (fLocalZipPath != null) {
				errorMessage = super.rename(newResultName);
			}

			fLocalZipPath = null;

		}

		return errorMessage;
	}

	public IRemoteResultLocation getResultLocation() {
		return (IRemoteResultLocation) super.getResultLocation();
	}

	private void refreshLocalPath() {
		if (fLocalZipPath == null) {
			IFile localZipFile = CLRemoteUtilities.downloadRemoteFile(fRemotePath);
			// A failed download leaves fLocalZipPath null, so the next getResult tries again.
			if (localZipFile == null)
				return;
			fLocalZipPath = localZipFile.getLocation().toOSString();

		}

	}
	
	@Override
	public String getResultPath(boolean mask) {
		// With mask set, the local path is returned, which is null before any download; otherwise
		// the remote path with its connection is returned.
		if(mask)
			return fLocalZipPath;
		else if(fRemotePath!=null)
			return fRemotePath.getAbsolutePathPlusConnection();
		else
			return getResultPath();
	}

	@Override
	public Date getAnalyzedDate() {
		if (fLocalZipPath == null)
			return null;
		return super.getAnalyzedDate();
	}

	@Override
	public ICCResult getResult() {
		refreshLocalPath();
		return super.getResult();

	}

}
