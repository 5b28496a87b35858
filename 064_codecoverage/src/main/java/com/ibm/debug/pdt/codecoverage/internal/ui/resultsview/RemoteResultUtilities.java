package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class RemoteResultUtilities {

	/*
	 * Helper methods for remote result adapters.
	 */
	
	public static void deleteRemoteFile(final IRemoteFile remoteFile) {
		// Deletion runs in a background job, so this returns before the file is gone. A failure is
		// logged and reported as a cancel status if the monitor was canceled, otherwise as an
		// error with the message's level-one text.
		Job j = new Job(Labels.DELETE_RESULT) {

			protected IStatus run(IProgressMonitor monitor) {
				IRemoteFileSubSystem subsystem = remoteFile.getParentRemoteFileSubSystem();
				try {
					subsystem.delete(remoteFile, monitor);
				} catch (SystemMessageException sme) {
					CCUtilities.log(sme);
					if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					} else {
						return new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui", sme
								.getSystemMessage().getLevelOneText());
					}
				}
				return Status.OK_STATUS;
			}
		};
		j.schedule();
	}

	/**
	 * Synchronous. Returns null on success, or the level-one message text on failure.
	 */
	public static String renameFile(IRemoteFile fRemotePath, String newResultName) {
		IRemoteFileSubSystem subsystem = fRemotePath
				.getParentRemoteFileSubSystem();
		try {
			subsystem.rename(fRemotePath, newResultName, null);
		} catch (SystemMessageException ex) {
			CCUtilities.log(ex);
			return ex.getSystemMessage().getLevelOneText();
		}
		return null;
	}

	/**
	 * Uses the RSE transfer utility to download the remote file to the local workspace and returns
	 * the local path of the downloaded file.
	 */
	public static String downloadAndGetLocalFile(final IRemoteFile remoteFile) {
		Job j = new Job(Labels.DOWNLOAD_RESULT) {

			protected IStatus run(IProgressMonitor monitor) {
				UniversalFileTransferUtility.downloadResourceToWorkspace(remoteFile, monitor);

				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				} else {
					return Status.OK_STATUS;
				}
			}
		};
		j.schedule();

		try {
			// Joining blocks the caller until the download job ends. If interrupted, the method
			// returns null and keeps the thread's interrupt status.
			j.join();
		} catch (InterruptedException e) {
			CCUtilities.log(e);
			Thread.currentThread().interrupt();
			return null;
		}
		return remoteFile.getFile() == null ? null : ((File)remoteFile.getFile()).getAbsolutePath();

	}
}
