/*
 * Plugs the data-set import into the generic import-result wizard. It supplies the wizard's name
 * and description, builds a DTImportWizardPage for the chosen result location, and on finish hands
 * the progress monitor to that page.
 */
package com.ibm.debug.pdt.codecoverage.rdz.ui.internal.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog.IImportResultWizardContribution;
import com.ibm.debug.pdt.codecoverage.rdz.ui.internal.Labels;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;

public class DTImportResultWizardContribution implements IImportResultWizardContribution {

	@Override
	public String getDescription() {
		return Labels.ZOS_DEBUG_IMPORT_DESCRIPTION;
	}

	@Override
	public WizardPage getImportPage(IStructuredSelection selection, IResultLocation resultLocation) {
		// The selection is ignored; only the result location reaches the page.
		return new DTImportWizardPage(resultLocation);
	}

	@Override
	public String getImportResultName() {
		return Labels.ZOS_DEBUGGER;
	}

	@Override
	public boolean performFinish(IProgressMonitor monitor, WizardPage dtImportPage) {
		boolean result = false;
		// A page of any other type leaves the result false, so finish reports failure without
		// importing anything.
		if (dtImportPage instanceof DTImportWizardPage) {
			DTImportWizardPage profImportPage = (DTImportWizardPage) dtImportPage;
			result = profImportPage.performFinish(monitor);
		}
		return result;
	}
}
