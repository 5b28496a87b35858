/*
 * Handles a command by taking the first element of the current selection. If that element is an
 * RSE remote file, the handler downloads it to a local workspace file and imports that file's
 * file-system location as coverage data. Any other selection does nothing, and the handler always
 * returns null.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Imports a code coverage data file selected as an RSE remote file
 */
public class RseImportCodeCoverageFileHandler extends AbstractHandler {

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {

		// The checked variant throws ExecutionException when the event carries no selection,
		// instead of returning null.
		final ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
		if (selection instanceof IStructuredSelection) {
			final IStructuredSelection ssel = (IStructuredSelection) selection;
			Object remoteFileObj = ssel.getFirstElement();
			if (remoteFileObj instanceof IRemoteFile) {
				// download the remote file to a local file, then import it
				IFile localFile = CLCoverageUIUtils.downloadRemoteFile((IRemoteFile) remoteFileObj);
				// The import reads the downloaded local copy through its file-system path, so it
				// runs only after the download call has returned.
				CLCoverageUIUtils.importCoverageDataFile(localFile.getLocation().toFile());
			}
		}
		
		return null;
	}

}
