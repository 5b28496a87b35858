// Stand-in for the line-level coverage library's RunCoverageAnalysisAction (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.ui.action;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

import com.ibm.rational.llc.internal.core.service.DefaultCoverageService;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;
import com.ibm.rational.llc.internal.ui.dialog.RunCoverageAnalysisWizard;
import com.ibm.rational.llc.internal.ui.dialog.RunCoverageAnalysisWizardPage;

public class RunCoverageAnalysisAction extends LaunchSelectionAction {

	public RunCoverageAnalysisAction(Shell shell) {
		super(CoverageMessages.RunCoverageAnalysisAction_1, shell);
	}

	/** Opens the report generation wizard on the service's launches, the selected ones chosen. */
	@Override
	public void run() {
		RunCoverageAnalysisWizard wizard = new RunCoverageAnalysisWizard(new RunCoverageAnalysisWizardPage());
		try {
			wizard.setInput(DefaultCoverageService.getInstance().getLaunches(new NullProgressMonitor()), getSelection(), false);
		} catch (CoreException e) {
			CoverageUIPlugin.getInstance().log(e);
			return;
		}
		new WizardDialog(getShell(), wizard).open();
	}
}
