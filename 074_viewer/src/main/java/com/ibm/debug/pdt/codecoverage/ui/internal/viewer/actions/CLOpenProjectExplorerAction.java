/*
 * Shows the selected element's unit in the project explorer. It does nothing while no coverable
 * element has been selected.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.actions;

import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;

import org.eclipse.jface.action.IAction;

public class CLOpenProjectExplorerAction extends AbstractOpenCLElementAction {
	
	@Override
	public void run(IAction action) {
		if (fSourceUnit != null)
			CLCoverageUI.openProjectExplorer(fSourceUnit);
	}
}
