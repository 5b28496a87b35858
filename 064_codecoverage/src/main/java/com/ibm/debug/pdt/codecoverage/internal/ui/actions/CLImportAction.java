/*
 * Handles an object contribution that imports a single coverage data file from the workspace.
 * selectionChanged records the selection and enables the action only when at most one element is
 * selected. run turns the selected IFile into a CLCoverageLaunch, marks it imported and adds it to
 * the launch history in CLCoverageService. Baseline and component map paths for the launch are
 * taken from CLCoverageUtils, derived from the data file. It then opens a report for the launch,
 * and when a report opens, the report's view file folder is stored on the launch.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class CLImportAction implements IObjectActionDelegate {

    /**
     * Static, so the most recent selection is shared by every instance of this delegate.
     */
    private static ISelection fSelection;
    
    public void run(IAction action) {
        if (fSelection instanceof IStructuredSelection && !fSelection.isEmpty()) {
            IStructuredSelection strucSel = (IStructuredSelection) fSelection;
            Object[] selections = strucSel.toArray();
            // Only a single IFile is handled; any other selection makes run do nothing.
            if (selections.length == 1 && selections[0] instanceof IFile) {
                IFile resource = (IFile) selections[0];
                
                // Create a coverage launch
                File dataFile = resource.getLocation().toFile();
                // Both companion paths are derived from the data file by CLCoverageUtils, so the
                // launch needs only the one selected file.
                String baselinePath = CLCoverageUtils.getBaselinePath(dataFile);
                File baselineFile = new File(baselinePath);
                String componentMapPath = CLCoverageUtils.getComponentMapPath(dataFile);
                File componentMapFile = new File(componentMapPath);
                CLCoverageLaunch launch = new CLCoverageLaunch(dataFile, baselineFile, componentMapFile);
                launch.setImported(true);
                // The launch joins the history before the report opens, so it stays in the history
                // even when no report is opened.
                CLCoverageService.getInstance().addLaunch(launch);

                // Open a report
                CoverageReport report = CLCoverageUI.openCoverageReport(launch);
                // If a report was opened then we need to set the view file folder
                // associated with the launch
                if (report != null) {
                    // The view file folder is set only when openCoverageReport returns a report; a
                    // null result leaves the launch as it was.
                    String viewFileFolder = CLCoverageViewerUtils.getReportViewFileFolder(report);
                    launch.setViewFileFolder(viewFileFolder);
                }
            }
        }
    }

    /**
     * Handles the selection events.
     * 
     * @param action the {@link IAction} for which the selection has changed.
     * @param selection the new {@link ISelection}.
     * 
     */
    public void selectionChanged(IAction action, ISelection selection) {
        fSelection = selection;
        if (selection instanceof IStructuredSelection) {
            IStructuredSelection strucSel = (IStructuredSelection)selection;
            // Multi-selections disable the action; a selection that is not structured leaves the
            // enabled state as it was.
            if (strucSel.size() > 1) {
                action.setEnabled(false);
            } else {
                action.setEnabled(true);
            }
        }
    }

    /**
     * Nothing here depends on the active part, so the method is empty.
     */
    @Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }
}
