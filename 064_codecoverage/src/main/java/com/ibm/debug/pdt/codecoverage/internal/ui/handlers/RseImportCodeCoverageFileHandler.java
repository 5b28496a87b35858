package com.ibm.debug.pdt.codecoverage.internal.ui.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Downloads the selected remote coverage file and its related data and source, then imports it
 * locally.
 */
public class RseImportCodeCoverageFileHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Get the selected remote file(s) to import
		ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
		if (selection instanceof IStructuredSelection) {
			// Only the first selected element is imported, even if several are selected.
			Object remoteFile = ((IStructuredSelection)selection).getFirstElement();
			if (remoteFile instanceof IRemoteFile) {
				// Create the Eclipse files that are needed to set up a single CC RSE result
				IFile localFile = CLRemoteUtilities.downloadRemoteFile((IRemoteFile)remoteFile); // Actual remote code coverage file that user selected
				IFile[] dataFiles = CLRemoteUtilities.downloadOtherDataFiles((IRemoteFile)remoteFile); // Other data files such as load module, "gcda" files, etc.
				// Source is downloaded from the folder that contains the coverage file.
				IFolder source = CLRemoteUtilities.downloadSource(((IRemoteFile)remoteFile).getParentRemoteFile()); // The remote source location

				// Copy all of the remote link copy files to a temporary location so that they will be analyzed locally on workstation
				CLRemoteUtilities.copyRemoteFilesToCCRSETempLocation(localFile, dataFiles, source);

				// Import the coverage file into compiled coverage.
				CLCoverageUIUtils.importCoverageDataFile(localFile.getLocation().toFile());
			}
		}

		// Selections that are not remote files are ignored without any message.
		return null;
	}
}
