package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.remote;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultViewConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.RSECoveragePlugin;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * RSE utilities for working with remote results (RSE dependent)
 */
public class RemoteResultUtilities implements IResultViewConstants {
	
	/**
	 * Deletes the specified remote file within a Job
	 */
	public static void deleteRemoteFile(final IRemoteFile remoteFile) {
		// Deletion runs asynchronously, so this returns before the file is gone. The family
		// "DeleteResultJob" lets callers find or join all pending deletes.
		Job j = new Job(Labels.DELETE_RESULT) {
			protected IStatus run(IProgressMonitor monitor) {
				IRemoteFileSubSystem subsystem = remoteFile.getParentRemoteFileSubSystem();
				try {
					subsystem.delete(remoteFile, monitor);			
				}
				catch (SystemMessageException sme) {
					RSECoveragePlugin.log(sme);				
					// A cancelled monitor turns the failure into a cancel status instead of an
					// error.
					if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					} else {
						return new Status(Status.ERROR, "com.ibm.debug.pdt.codecoverage.ui.view.rse", sme.getSystemMessage().getLevelOneText());
					}		
				}
				return Status.OK_STATUS;
			}		
			public boolean belongsTo(Object family) {
				return family.equals("DeleteResultJob");
			}
		};
		j.schedule();
	}
	
	/**
	 * Renames the IRemoteFile reference to the given result name. Returns
	 * the exception message if exists or null.
	 */
	public static String renameFile(IRemoteFile fRemotePath, String newResultName) {
		// Runs synchronously with no progress monitor. It returns null on success, so any non-null
		// value means the rename failed.
		IRemoteFileSubSystem subsystem = fRemotePath.getParentRemoteFileSubSystem();
		try {
			subsystem.rename(fRemotePath, newResultName, null);
		} catch (SystemMessageException ex) {
			RSECoveragePlugin.log(ex);
			return ex.getSystemMessage().getLevelOneText();
		}
		
		return null;
	}
	
	/**
	 * Performs a download of the specified RSE remote file
	 * and returns the local file location.
	 */
	public static String downloadAndGetLocalFile(final IRemoteFile remoteFile) {
		Job j = new Job(Labels.DOWNLOAD_RESULT) {
			protected IStatus run(IProgressMonitor monitor) {				
				UniversalFileTransferUtility.downloadResourceToWorkspace(remoteFile, monitor);
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}		
		};		
		// The job is scheduled and then joined, so the caller blocks until the download ends. If
		// interrupted, the method returns null and keeps the thread's interrupt status.
		j.schedule();
		
		// wait for job to finish
		try {
			j.join();
		} catch (InterruptedException e) {
			RSECoveragePlugin.log(e);
			Thread.currentThread().interrupt();
			return null;
		}
		
		// file is stored as parameter after download
		return remoteFile.getFile() == null ? null : ((File)remoteFile.getFile()).getAbsolutePath();
	}
	
}
