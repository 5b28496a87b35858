/*
 * Contract for an import source: it supplies a wizard page built for a selection and result
 * location, a description and a name, and carries out the import from that page under a progress
 * monitor.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;

public interface IImportResultWizardContribution 
{
	public WizardPage getImportPage(IStructuredSelection sel, IResultLocation model);
	
	public String getDescription();
	
	public String getImportResultName();

	public boolean performFinish(IProgressMonitor monitor, WizardPage page);
}
