/*
 * Result adapter for a coverage result stored as a folder on a remote system reached through RSE.
 * Properties load in a background job: it finds the remote properties file, downloads it, and
 * points the base class at the local copy. Analysis requests are dropped until that job finishes.
 * Analysis, copying and the local half of a rename work on a downloaded copy of the folder,
 * fetched on demand and cached in fLocalPath. Existence, separator, name and deletion are answered
 * from the remote file.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CCPropertiesGenerator;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.RemoteException;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class RemoteResultAdapter extends ResultAdapter implements IRemoteResultAdapter {

	private final IRemoteFile fRemotePath;
	private String fLocalPath = null;
	/**
	 * Cleared only at the end of the properties job, whether or not properties were found. Until
	 * then analyze does nothing and the call is not replayed later.
	 */
	private boolean fIsInitialiazing = true;

	public RemoteResultAdapter(IRemoteFile remotePath) {
		super(remotePath.getAbsolutePathPlusConnection()); 
		fRemotePath = remotePath;
	}
	
	@Override
	public void analyze(final boolean useResultAPI) {
		if (!fIsInitialiazing) {
			super.analyze(useResultAPI);
		}
	}
	
	@Override
	protected void initializeProperties(final String resultPath) {
		Job job= new Job("Refreshing properties") { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					// Keep the connection prefix and use the remote separator for the properties file path
					int idx = resultPath.indexOf(':');
					// For host:/u/x/run the colon is at index 4, the separator is the character
					// after it (/), and the prefix host: is kept in front of the properties file
					// name. With no colon, or fewer than two characters after it, the separator
					// falls back to /.
					String separator = idx > -1 && resultPath.length() > idx + 2 ? resultPath.substring(idx + 1, idx + 2) : "/"; //$NON-NLS-1$
					String remotePropertiesFileName = resultPath.substring(0, idx > -1 ? idx + 1 : 0)
							+ CCPropertiesGenerator.getPropertiesFileName(resultPath.substring(idx > -1 ? idx + 1 : 0)).replace(File.separator, separator);
					IRemoteFile remotePropertiesFile = CLRemoteUtilities.resolveRemotePath(remotePropertiesFileName, false, true, false);
					if (remotePropertiesFile.exists()) {
						IFile rseTempPropertiesFile = CLRemoteUtilities.downloadRemoteFile(remotePropertiesFile);
						if (rseTempPropertiesFile.exists()) {
							// The field is set before the base initializer is called with the
							// original remote path.
							fPropertiesFile = rseTempPropertiesFile.getLocation().toOSString();
							RemoteResultAdapter.super.initializeProperties(resultPath);
						}
					}
				} catch (RemoteException e) { }
				
				// Also reached when resolution throws RemoteException or the file is missing, so
				// analysis is unblocked even without properties.
				fIsInitialiazing = false;
				return Status.OK_STATUS;
			}
		};
		// A system job is hidden from the progress UI by default. schedule returns at once, so the
		// caller does not wait for the download.
		job.setSystem(true);
		job.schedule();
	}
	
	@Override
	public String getSeparator() {
		return fRemotePath.getSeparator();
	}
	
	public String getLocalPath() {
		return fLocalPath;
	}

	@Override
	public boolean exists() {
		return fRemotePath.exists();
	}
	
	@Override
	protected void doAnalysis(boolean useResultAPI) {
		refreshLocalPath();
		// If the folder could not be downloaded, analysis is skipped without any message.
		if (fLocalPath == null) {
			return;
		}
		super.doAnalysis(useResultAPI);
	}
	
	@Override
	public String getName() {
		// For a remote name such as run.cov this returns run.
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
		// The local copy is renamed first. If renameTo fails, the cached path keeps the old
		// folder, and the remote rename still goes ahead.
		if (fLocalPath != null) {
			File localFolder = new File(fLocalPath);
			File parent = localFolder.getParentFile();
			File newFile = new File(parent, newResultName);
			if (localFolder.renameTo(newFile)) {
				fLocalPath = newFile.getAbsolutePath();
			}
		}
		
		IRemoteFileSubSystem subsystem = fRemotePath.getParentRemoteFileSubSystem();
		try {
			// Lists one level of the result folder and renames the data, component map and
			// metadata files to the new result name before renaming the folder itself. For
			// example, old.clcoveragedata becomes new.clcoveragedata. Suffixes are matched without
			// regard to case.
			IRemoteFile[] subFiles = subsystem.list(fRemotePath, 1, null);
			for (IRemoteFile subFile : subFiles) {
				if (subFile.getName().toLowerCase().endsWith(".clcoveragedata".toLowerCase())) {
					subsystem.rename(subFile, newResultName + ".clcoveragedata", null);
				}
				else if (subFile.getName().toLowerCase().endsWith(".componentMap".toLowerCase())) {
					subsystem.rename(subFile, newResultName + ".componentMap", null);
				}
				else if (subFile.getName().toLowerCase().endsWith(".metadata")) {
					subsystem.rename(subFile, newResultName + ".metadata", null);
				}
			}
			subsystem.rename(fRemotePath, newResultName, null);
		} catch (SystemMessageException ex) {
			CCUtilities.log(ex);
			// Returns the first-level message text on failure and null on success. Files renamed
			// before the failure keep their new names.
			return ex.getSystemMessage().getLevelOneText();
		}
		return null;
	}

	@Override
	public IRemoteResultLocation getResultLocation() {
		return (IRemoteResultLocation) super.getResultLocation();
	}
	
	private void refreshLocalPath() {
		// Downloads the remote folder only while no local path is cached. A null download leaves
		// fLocalPath null, so the next call tries again.
		if (fLocalPath == null) {
			IFolder localFolder = CLRemoteUtilities.downloadFolder(fRemotePath);
			if (localFolder == null) {
				return;
			}
			fLocalPath = localFolder.getLocation().toOSString();
		}
	}

	@Override
	public boolean copyTo(File directory, boolean unpack) {
		refreshLocalPath();
		// Copies from the local download, fetching it first if needed. Returns false if the
		// download fails or the copy reports failure.
		if (fLocalPath != null && ResultsViewUtilities.copyFiles(new File(fLocalPath), directory)) {
			return true;
		}
		return false;
	}

}
