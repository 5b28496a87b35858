/*
 * Runs a coverage report comparison for two launches chosen in a viewer. The owner passes the
 * current selection in through setSelection before calling run. run then schedules a workspace job
 * that reads the first two selected elements as launches and hands them to
 * CLCoverageUI.openComparisonReport. A CoreException from the comparison is logged rather than
 * shown, and the job returns OK status in every case.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This action shows coverage report comparison between two reports.
 */
public class CLCompareReportsAction extends Action {

	/**
	 * Latest selection from setSelection; it is read when the job executes, not when run() is
	 * called, so a later setSelection before the job starts changes what is compared.
	 */
	private ISelection fSelection;
	
	/**
	 * Constructor
	 */
	public CLCompareReportsAction() {
		super(CoverageMessages.ShowCoverageReportComparison_0);
		setToolTipText(CoverageMessages.ShowCoverageReportComparison_1);
		setDescription(CoverageMessages.ShowCoverageReportComparison_2);
		setImageDescriptor(CoverageUIPlugin.getImageDescriptor("$nl$/icons/etool16/compare_coverages.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(CoverageUIPlugin.getImageDescriptor("$nl$/icons/dtool16/compare_coverages.gif")); //$NON-NLS-1$
	}
	
	/**
	 * Set the selection for this action
	 * @param selection
	 */
	public void setSelection(ISelection selection) {
		fSelection = selection;
	}

	/*
	 * @see Action.run()
	 */
	public void run() {
		// The comparison runs as a WorkspaceJob off the UI thread, so run() returns as soon as the
		// job is scheduled.
		Job compareAndDisplayJob = new WorkspaceJob("Compare Coverage Reports") { //$NON-NLS-1$
			
			public IStatus runInWorkspace(IProgressMonitor monitor) {
				// Create a null progress monitor if we have not been provided
				// with one. This avoids lots of null checks in code.
				if (monitor == null) {
					monitor = new NullProgressMonitor();
				}
		
				try {
					if (fSelection instanceof IStructuredSelection) {
						monitor.beginTask(CoverageMessages.ShowCoverageReportComparison_3, 1420);	
						
						IStructuredSelection extended= (IStructuredSelection)fSelection; 
					
						Object[] elements = extended.toArray();
						// Elements are cast by position: the first two selected items become the
						// two sides of the comparison, and any further items are ignored.
						CLCoverageLaunch launch1 = (CLCoverageLaunch) elements[0];
						CLCoverageLaunch launch2 = (CLCoverageLaunch) elements[1];
						
						CLCoverageUI.openComparisonReport(launch1, launch2);
					}
				} catch (CoreException ce) {
					// Only CoreException is caught here; it is logged and the job still returns
					// OK, so no error status reaches the job framework.
					CLCoverageUtils.logError(ce);
				} finally {
					// done() sits in finally so the progress task ends even when the comparison
					// throws.
					monitor.done();
				}
				return Status.OK_STATUS;
			}
		};

		// setUser(true) marks the job as user-initiated, so the platform shows its progress to the
		// user.
		compareAndDisplayJob.setUser(true);
		compareAndDisplayJob.schedule();			
	}
}
