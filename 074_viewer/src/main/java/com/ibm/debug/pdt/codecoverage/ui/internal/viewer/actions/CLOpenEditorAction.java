/*
 * Opens a coverage editor on the selected element's unit. When a method was selected, it is passed
 * along so the editor can focus on it. The engine key comes from the launch behind the report that
 * encloses the unit.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.common.report.ICoverableUnit;
import com.ibm.rational.llc.internal.core.report.DefaultCoverageServiceReport;

import org.eclipse.jface.action.IAction;

public class CLOpenEditorAction extends AbstractOpenCLElementAction {
	
	@Override
	public void run(IAction action) {
		if (fSourceUnit != null) {
			ICoverableMethod function = null;
			// For a unit or any other element, function stays null and the editor opens on the
			// whole unit.
			if (fSelection instanceof ICoverableMethod)
				function = (ICoverableMethod)fSelection;
			CLCoverageUI.openEditor(fSourceUnit, function, getEngineKey(fSourceUnit));
		}
	}
	
	private String getEngineKey(ICoverableUnit fSourceUnit) {
		ICoverableElement parent = fSourceUnit;
		if (parent != null) {
			// Climbs parent links until it reaches a DefaultCoverageServiceReport or an element
			// with no parent. If that top element is not a report, or no launch is registered for
			// the report, the method returns null.
			while (parent.getParent() != null && !(parent instanceof DefaultCoverageServiceReport))
				parent = parent.getParent();
			if (parent instanceof DefaultCoverageServiceReport) {
				CLCoverageLaunch launch = CLCoverageService.getInstance().getLaunchForReport((DefaultCoverageServiceReport)parent);
				if (launch != null)
					return launch.getEngineKey();
			}
		}
		return null;
	}
}
