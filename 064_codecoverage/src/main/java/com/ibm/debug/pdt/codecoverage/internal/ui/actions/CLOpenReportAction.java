/*
 * Opens or brings forward a coverage report for each launch among the selected elements.
 * setSelection stores the selection, and run visits every CLCoverageLaunch in it, skipping other
 * elements. For each launch, an already opened report viewer found by CLCoverageUI is activated;
 * otherwise a new report is opened.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageReportViewer;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class CLOpenReportAction extends Action {

	private ISelection fSelection;
	
	public CLOpenReportAction() {
		super(Labels.CoverageLaunchHistoryView_open_report_action);
	}
	
	public void setSelection(ISelection selection) {
		fSelection = selection;		
	}

	public void run() {
		if (fSelection instanceof IStructuredSelection) {
		    IStructuredSelection extended = (IStructuredSelection)fSelection;
            Iterator<?> it = extended.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                if (item instanceof CLCoverageLaunch) {
                    openLaunch((CLCoverageLaunch)item);
                }
            }
			return;
		}
	}

	/**
	 * Open the report for the specified launch
	 * @param launch
	 */
	private void openLaunch(CLCoverageLaunch launch) {
		// Looking up an open viewer first keeps a second report from opening for a launch that
		// already has one.
		CLCoverageReportViewer viewer = CLCoverageUI.findOpenedReportViewer(launch);
		// If a report viewer was found, activate it
		if (viewer != null) {
			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// Without an active page the existing viewer is left as it is, and no new report is
			// opened either.
			if (activePage != null) {
				activePage.activate(viewer);
			}			
			// Else open one
		} else {
			CLCoverageUI.openCoverageReport(launch);
		}
	}
}
