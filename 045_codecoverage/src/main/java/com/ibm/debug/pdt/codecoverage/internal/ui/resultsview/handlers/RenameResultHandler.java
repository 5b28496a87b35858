/*
 * Renames one selected coverage result. A dialog asks for the new name, the adapter performs the
 * rename, and any error message it returns is shown. A RESULT_CHANGED event then tells listeners
 * to refresh when the results view is found.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog.CLRenameResultDialog;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRenamableResultsAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class RenameResultHandler extends AbstractResultHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		IResultAdapter[] viewerAdapters = getSelectedResults(event);
		// Selections of zero or several results do nothing.
		if (viewerAdapters.length == 1) {
			// The view is only used to decide whether to fire the change event.
			CCResultsView view = (CCResultsView) getCCResultsView(event);
			// get selected object
			IResultAdapter adapter = viewerAdapters[0];

			Shell shell = HandlerUtil.getActiveShell(event);
			CLRenameResultDialog dlg = new CLRenameResultDialog(shell, adapter);
			int rc = dlg.open();
			if (rc == Window.OK) {
				String newResultName = dlg.getValue();
				// The open report viewer for this result is closed before the rename is attempted.
				adapter.closeOpenedReportViewer();
				// The adapter must implement IRenamableResultsAdapter; a null return means
				// success, otherwise it is the error text.
				String message = ((IRenamableResultsAdapter) adapter).rename(newResultName);
				if (message != null) {
					MessageDialog.openError(shell, Labels.Coverage_rename_result_failure_title, message);
				}

				if (view != null) {
					// Fired even when the rename reported an error, so listeners refresh to
					// whatever name the adapter now holds.
					CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(adapter, CCResultEvent.RESULT_CHANGED));
				}
			}
		}
		return null;
	}
}
