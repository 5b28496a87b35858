package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CCPropertiesGenerator;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.RemoteException;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocation;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Extends the ZipResultAdapter to handle interaction with the file systems storing the results and
 * the corresponding result location.
 * 
 */
public class RemoteZipResultAdapter extends ZipResultAdapter implements IRemoteResultAdapter {

	private IRemoteFile fRemotePath;

	// The local zip path to run the analysis on.
	private String fLocalZipPath = null;

	/**
	 * Stays true until the properties job finishes. While true, analyze requests are dropped, not
	 * queued.
	 */
	private volatile boolean fIsInitialiazing = true;

	/**
	 * Constructs a new result adapter that represents a result that is located on the remote
	 * system.
	 * 
	 * @param remotePath path to the result zip on the remote system
	 */
	public RemoteZipResultAdapter(IRemoteFile remotePath) {
		super(remotePath.getAbsolutePathPlusConnection());
		fRemotePath = remotePath;
	}

	/**
	 * @see ZipResultAdapter#analyze(boolean)
	 */
	@Override
	public void analyze(boolean useResultAPI) {
		if (!fIsInitialiazing) {
			super.analyze(useResultAPI);
		}
	}

	@Override
	protected void initializeProperties(final String resultPath) {

		Job j = new Job("Refreshing properties") {
			protected IStatus run(IProgressMonitor monitor) {
				try {
					// The first '/' or '\' after the colon gives the remote separator. For example,
					// "prof.conn:/u/r.zip" keeps the prefix "prof.conn:" and uses "/". With no
					// colon, the prefix is empty and "/" is used. The properties name is built
					// with File.separator, which is swapped for the remote one.
					int idx = resultPath.indexOf(':');
					int slashIdx = resultPath.indexOf('/', idx + 1);
					int backslashIdx = resultPath.indexOf('\\', idx + 1);
					String separator = (backslashIdx > -1 && (slashIdx < 0 || backslashIdx < slashIdx))
							? "\\"
							: "/";
					String remotePropertiesFileName = new StringBuilder()
							.append(resultPath.substring(0, (idx > -1) ? idx + 1 : 0))
							.append(CCPropertiesGenerator.getPropertiesFileName(resultPath.substring((idx > -1) ? idx + 1
									: 0)).replace(File.separator, separator)).toString();
					IRemoteFile remotePropertiesFile = CLRemoteUtilities.resolveRemotePath(
							remotePropertiesFileName, false, true, false);

					// fPropertiesFile must point at the downloaded copy before super reads the
					// properties. Nothing is loaded if the file is missing remotely or fails to
					// download.
					if (remotePropertiesFile.exists()) {
						IFile rseTempPropertiesFile = CLRemoteUtilities
								.downloadRemoteFile(remotePropertiesFile);
						if (rseTempPropertiesFile != null && rseTempPropertiesFile.exists()) {
							fPropertiesFile = rseTempPropertiesFile.getLocation().toOSString();
							RemoteZipResultAdapter.super.initializeProperties(resultPath);
						}
					}
				} catch (RemoteException e) {
					// eat the error
				}
				// Cleared whether or not properties were found, so analysis can go ahead either
				// way.
				fIsInitialiazing = false;
				return Status.OK_STATUS;
			}
		};

		// A system job, so it is not shown in the progress UI.
		j.setSystem(true);
		j.schedule();
	}

	/**
	 * Gets the separator character between resource names for the remote zip
	 * 
	 * @return the separator for the remote file
	 */
	@Override
	public String getSeparator() {
		return fRemotePath.getSeparator();
	}

	/**
	 * @return the local zip path the this result. Null if the zip has not been downloaded.
	 */
	@Override
	protected String getLocalZipPath() {
		return fLocalZipPath;
	}

	@Override
	public boolean exists() {
		return fRemotePath.exists();
	}

	/**
	 * Downloads the remote zip on the remote system to the local workspace.
	 * 
	 * @see ZipResultAdapter#doAnalysis(boolean)
	 */
	@Override
	protected void doAnalysis(boolean useResultAPI) {
		// The zip is downloaded once and reused. A failed download skips analysis, and
		// fLocalZipPath stays null so the next attempt downloads again.
		refreshLocalPath();
		if (fLocalZipPath == null) {
			return;
		}

		super.doAnalysis(useResultAPI);
	}

	/**
	 * Remote zip results have a special name method. This returns the name of the remote zip file
	 * instead the result folder.
	 * 
	 * @return the name of the remotely located zip file minus its extension.
	 */
	@Override
	public String getName() {
		Path path = new Path(fRemotePath.getName());
		// For example, "run1.zip" gives "run1".
		return path.removeFileExtension().lastSegment();
	}

	@Override
	public void cleanup(boolean deleteDataFiles) {
		super.cleanup(deleteDataFiles);
		if (deleteDataFiles) {
			// The local cleanup runs first. The remote zip is deleted in the background only when
			// data files are to be removed.
			RemoteResultUtilities.deleteRemoteFile(fRemotePath);
		}
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter#rename(java.lang.String)
	 */
	@Override
	public String rename(String newResultName) {
		String result = super.rename(newResultName);
		// The remote file is renamed only after the local rename succeeds (null means success).
		// ".zip" is added, so newResultName is expected without an extension.
		if (result == null) {
			result = RemoteResultUtilities.renameFile(fRemotePath,
					newResultName + ".zip");
		}

		return result;
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter#getResultLocation()
	 */
	@Override
	public IRemoteResultLocation getResultLocation() {
		return (IRemoteResultLocation)super.getResultLocation();
	}

	/*
	 * Private helper methods.
	 */

	private void refreshLocalPath() {
		if (fLocalZipPath == null) {
			IFile localZipFile = CLRemoteUtilities.downloadRemoteFile(fRemotePath);
			if (localZipFile == null) {
				return;
			}
			fLocalZipPath = localZipFile.getLocation().toOSString();
		}
	}
}
