/*
 * Deletes the selected coverage results after the user confirms. The question dialog shows the
 * count of selected results. Removal runs in a background workspace job that, for each result,
 * closes its report viewer, removes it from its location and fires a result-deleted event on the
 * UI thread. The job then fires one content-changed event per distinct location.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class DeleteResultHandler extends AbstractResultHandler {

	public DeleteResultHandler() {
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Captured as final so the job can use the selection after execute returns.
		final IResultAdapter[] adapters = getSelectedResults(event);
		String title = Labels.DELETE_CC_RESULT_TITLE;
		// The count fills the message placeholder, e.g. 3 for three selected results.
		String msg = NLS.bind(Labels.DELETE_CC_RESULT_QUESTION, adapters.length);
		final ICCResultsView view = getCCResultsView(event);
		boolean doit = MessageDialog.openQuestion(Display.getDefault().getActiveShell(), title, msg);
		
		if (doit) {
			Job removeLaunchJob = new WorkspaceJob("Remove coverage launch") {

				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor) {
					// The set collapses duplicates; e.g. 3 results from 2 locations produce 2
					// location events.
					Set<IResultLocation> locations = new HashSet<IResultLocation>();
					
					for (IResultAdapter adapter : adapters) {
						adapter.closeOpenedReportViewer();
						adapter.getResultLocation().removeResult(adapter);

						// Without a results view, no result-deleted event is fired, but the result
						// is still removed from its location.
						if (view != null) {
							removeResult(view, adapter);
						}
						
						locations.add(adapter.getResultLocation());
					}
					
					for (IResultLocation location : locations) {
						CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(location, CCResultEvent.LOCATION_CONTENT_CHANGED));
					}
					
					return Status.OK_STATUS;
				}
			};
			
			// A system job runs without showing in the progress UI.
			removeLaunchJob.setSystem(true);
			removeLaunchJob.schedule();
		}
		
		return null;
	}
	
	private void removeResult(final ICCResultsView view, final IResultAdapter adapter) {
		Display display = PlatformUI.getWorkbench().getDisplay();
		// syncExec blocks the job thread until the event has fired on the UI thread, so each
		// result-deleted event comes before the location events.
		display.syncExec(new Runnable() {
			public void run() {
				CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(adapter, CCResultEvent.RESULT_DELETED));
			}
		});
	}
}
