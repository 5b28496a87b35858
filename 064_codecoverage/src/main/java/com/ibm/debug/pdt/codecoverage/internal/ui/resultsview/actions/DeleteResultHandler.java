/*
 * Deletes the selected coverage results once the user confirms. The removal runs in a workspace
 * job that handles each adapter in turn. For each one it finds or loads the launch, closes that
 * launch's report editors and HTML browser tab, removes the adapter from its result location,
 * fires a delete event, and finally cleans up the adapter. The UI steps go through syncExec, so
 * the job waits for each one before moving to the next.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;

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

public class DeleteResultHandler extends AbstractResultHandler
{
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        final ResultAdapter[] adapters = getSelectedResults(event);
        String title = Labels.DELETE_CC_RESULT_TITLE;
        // The selection count is bound into the question, so selecting three results asks about 3.
        // With nothing selected the question still appears, and the job then loops over an empty
        // array.
        String msg = NLS.bind(Labels.DELETE_CC_RESULT_QUESTION, new Integer(adapters.length));
        final CCResultsView view = (CCResultsView) getCCResultsView(event);
        // Answering no returns without scheduling the job.
        if (MessageDialog.openQuestion(Display.getDefault().getActiveShell(), title, msg))
        {
            Job removeLaunchJob = new WorkspaceJob("Remove coverage launch") //$NON-NLS-1$
            {
                public IStatus runInWorkspace(IProgressMonitor monitor)
                {
                    for (ResultAdapter adapter : adapters)
                    {
                        // getLaunch may analyze the adapter to load its launch. The launch is only
                        // needed to close its editors and browser tab, so a null launch still lets
                        // the result be removed and cleaned up.
                        CLCoverageLaunch launch = getLaunch(adapter, view);
                        if (launch != null)
                        {
                            closeOpenedReportViewer(launch);
                            // Remove old html browser tab
                            CLCoverageViewerUtils.closeHTMLBrowser(launch.getName());
                        }
                        if (view != null)
                        {
                            // The result is removed from its location only when a results view was
                            // found when the command ran.
                            removeResult(view, adapter);
                        }
                        // Cleanup runs last for every adapter, whether or not a launch or a view
                        // was found. It comes after the editors are closed and the result is
                        // removed.
                        adapter.cleanup(true);
                    }
                    return Status.OK_STATUS;
                }
            };
            removeLaunchJob.schedule();
        }
        return null;
    }

    private void removeResult(final CCResultsView view, final ResultAdapter adapter)
    {
        Display display = PlatformUI.getWorkbench().getDisplay();
        // syncExec blocks the job thread until the UI thread has removed the result and fired
        // RESULT_DELETED. This keeps each adapter's steps in order.
        display.syncExec(new Runnable()
        {
            public void run()
            {
                adapter.getResultLocation().removeResult(adapter);
                CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(adapter, CCResultEvent.RESULT_DELETED));
            }
        });
    }

    private void closeOpenedReportViewer(final CLCoverageLaunch launch)
    {
        Display display = PlatformUI.getWorkbench().getDisplay();
        // Editors are closed on the UI thread. The job waits here, so the browser tab is closed
        // only after the editors.
        display.syncExec(new Runnable()
        {
            public void run()
            {
                CLCoverageViewerUtils.closeOpenedEditorsForLaunch(launch);
            }
        });
    }
}
