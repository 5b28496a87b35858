/*
 * Supplies the remote-systems choice of a result location dialog: its button label, the resolving
 * message, the remote content provider, and a folder browser. The browser opens an RSE remote file
 * dialog filtered to directories and preselects the previous location when there is one. It
 * returns the chosen folder as a connection-qualified path, or null when the user cancels or the
 * selection is not a remote directory. The content provider is given at construction and handed
 * back unchanged.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocationDialogContentProvider;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.files.ui.dialogs.SystemRemoteFileDialog;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemActionViewerFilter;
import org.eclipse.swt.widgets.Shell;

public class RSERemoteResultLocationDialogContentProvider implements IRemoteResultLocationDialogContentProvider {

	/**
	 * Hides remote files that are not directories. Any element that is not a remote file passes,
	 * so the levels above the files still show.
	 */
	static class RemoteFilter extends SystemActionViewerFilter {
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof IRemoteFile) {
				return ((IRemoteFile) element).isDirectory();
			}
			return true;
		}
	}

	private ResultsViewContentProvider fResultsViewContentProvider;

	public RSERemoteResultLocationDialogContentProvider(ResultsViewContentProvider resultsViewContentProvider) {
		fResultsViewContentProvider = resultsViewContentProvider;
	}

	@Override
	public String getButtonText() {
		return Labels.CoverageImportWizardPage_remote_systems;
	}

	@Override
	public IRemoteResultContentProvider getRemoteFileProvider() {
		return fResultsViewContentProvider;
	}

	@Override
	public String getResolvingMessageForLocation(String location) {
		return NLS.bind(Labels.RESOLVE_REMOTE_PATH, location);
	}

	@Override
	public String getRemoteLocationPath(IRemoteResultLocation previousLocation, Shell shell) {
		SystemRemoteFileDialog dialog = new SystemRemoteFileDialog(shell);
		dialog.setTitle(Labels.BROWSE_FOR_FOLDER);
		dialog.setMessage(Labels.SELECT_FOLDER);

		dialog.setCustomViewerFilter(new RemoteFilter());

		if (previousLocation != null) {
			dialog.setPreSelection(previousLocation);
		}

		// A non-OK close and a selection that is not a remote file both end in null.
		if (dialog.open() == Window.OK) {
			Object selected = dialog.getSelectedObject();
			if (selected instanceof IRemoteFile) {
				return checkRemoteFile((IRemoteFile) selected);
			}
		}
		return null;
	}

	/**
	 * Checks isDirectory again because the filter only limits what the tree shows. A plain file
	 * selection maps to null.
	 */
	private String checkRemoteFile(IRemoteFile remoteFile) {
		if (remoteFile.isDirectory()) {
			return remoteFile.getAbsolutePathPlusConnection();
		}
		return null;
	}

}
