/*
 * Removes the selected coverage launches in a background workspace job. For each launch, the job
 * first switches to the UI thread to close related editors, then asks the coverage service to
 * delete the launch. Two kinds of editor count as related: report viewers whose report name, minus
 * its last extension, equals the launch name, and text editors whose file path contains the
 * launch's view-file folder. The selection is read from fSelection, a field of the base action.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageReportViewer;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;
import com.ibm.rational.llc.internal.ui.viewer.CoverageReportViewerInput;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

public class CLRemoveLaunchAction extends AbstractLaunchAction {

	public CLRemoveLaunchAction() {
		super(CoverageMessages.CoveragePatternControl_6); 
		setImageDescriptor(CoverageUIPlugin.getImageDescriptor("$nl$/icons/obj16/coverage_removed_item.gif")); //$NON-NLS-1$
	}

	public void run() {

		// The removal runs as a workspace job, so schedule returns at once and run does not wait
		// for any launch to be deleted.
		final Job removeLaunchJob = new WorkspaceJob("Remove coverage launch") { //$NON-NLS-1$

			/* (non-Javadoc)
			 * @see org.eclipse.core.resources.WorkspaceJob#runInWorkspace(org.eclipse.core.runtime.IProgressMonitor)
			 */
			public IStatus runInWorkspace(IProgressMonitor monitor)  {

				if (monitor==null) {
					monitor = new NullProgressMonitor();
				}

				// A null or non-structured selection removes nothing, and the job still reports
				// OK.
				if (fSelection instanceof IStructuredSelection) {
					IStructuredSelection structuredSelection = (IStructuredSelection) fSelection;
					for (Object element : structuredSelection.toArray()) {
						// Every selected element must be a CLCoverageLaunch, or this cast throws
						// inside the job.
						CLCoverageLaunch launch = (CLCoverageLaunch) element;
						// Editors are closed before the delete, one launch at a time.
						closeOpenedReportViewer(launch);
						// The second argument is true only for launches that were not imported.
						CLCoverageService.getInstance().deleteLaunch(launch, !launch.isImported());
					}
				}

				return Status.OK_STATUS;
			}

		};

		removeLaunchJob.schedule();
	}


	private void closeOpenedReportViewer(final CLCoverageLaunch launch) {
		Display display = PlatformUI.getWorkbench().getDisplay();
		Runnable editorClose = new Runnable() {
			@Override
			public void run() {
				closeOpenedEditorsForLaunch(launch);
			}
		};

		// syncExec blocks the job thread until the UI thread has closed the editors, so deletion
		// never starts while they are still open.
		display.syncExec(editorClose);
	}

	private void closeOpenedEditorsForLaunch(CLCoverageLaunch launch) {
        // Only the editors of the active page of the active workbench window are examined; this
        // runs on the UI thread through syncExec.
        IEditorReference[] editorRefs = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditorReferences();
        for (IEditorReference editorRef : editorRefs) {
        	// Passing false does not restore editors that have not been created yet; such
        	// references give null, which matches neither branch and is skipped.
        	IEditorPart editor = editorRef.getEditor(false);
            if (editor instanceof CLCoverageReportViewer) {
                CLCoverageReportViewer reportViewer = (CLCoverageReportViewer)editor;
                IEditorInput editorInput = reportViewer.getEditorInput();
                if (editorInput instanceof CoverageReportViewerInput) {
                	CoverageReportViewerInput viewerInput = (CoverageReportViewerInput) editorInput;
                	CoverageReport report = viewerInput.getCoverageReport();
                	String reportName = report.getName();
                	// Example: the report "run1.clcoveragedata" gives "run1", which then matches
                	// the launch "run1". A name with no dot, or whose only dot is at index 0 such
                	// as ".x", is compared whole.
                	int lastDotIndex = reportName.lastIndexOf('.');
                	if (lastDotIndex > 0) {
                		reportName = reportName.substring(0, lastDotIndex);
                	}
                	if (launch.getName().equals(reportName)) {
                		// close viewer
                		reportViewer.close(true);
                	}
                }
            } else if (editor instanceof ITextEditor) {
            	ITextEditor textEditor = (ITextEditor) editor;
            	IEditorInput editorInput = textEditor.getEditorInput();
            	String viewFileFolder = launch.getViewFileFolder();
            	if (viewFileFolder != null && editorInput instanceof FileEditorInput) {
            		FileEditorInput fileEditorInput = (FileEditorInput) editorInput;
					String pathString = fileEditorInput.getPath().toString();
					// This is a substring test, so any file whose path contains the folder string
					// anywhere matches. close(false) closes the editor without saving its changes.
					if (pathString.contains(viewFileFolder)) {
						textEditor.close(false);
					}
            	}
            }
		}

	}

}
