// Stand-in for the line-level coverage library's report generation wizard (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.dialog;

import com.ibm.rational.llc.common.launch.CoverageLaunch;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;

public class RunCoverageAnalysisWizard extends Wizard {

	private final RunCoverageAnalysisWizardPage fPage;

	public RunCoverageAnalysisWizard(RunCoverageAnalysisWizardPage page) {
		fPage = page;
		setWindowTitle("Generate Coverage Report"); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		addPage(fPage);
	}

	/**
	 * The launches to offer; the selection chooses the first ones. With onlySelected, only the
	 * selected launches are offered.
	 */
	public void setInput(CoverageLaunch[] launches, IStructuredSelection selection, boolean onlySelected) {
		if (onlySelected && selection != null && !selection.isEmpty()) {
			java.util.List<CoverageLaunch> chosen = new java.util.ArrayList<CoverageLaunch>();
			for (CoverageLaunch launch : launches)
				if (selection.toList().contains(launch))
					chosen.add(launch);
			launches = chosen.toArray(new CoverageLaunch[0]);
		}
		fPage.setInput(launches, selection);
	}

	@Override
	public boolean performFinish() {
		return fPage.performFinish();
	}
}
