package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

/**
 * Import wizard that uses the CommonImportWizard flow with a JaCoCo-specific page.
 */
public class JacocoImportWizard extends CommonImportWizard
{

	/**
	 * Standard Wizard constructor
	 */
	public JacocoImportWizard()
	{
		super();
	}

	/** 
	 * 
	 * @param resultLocation
	 *            an IResultLocation for adding CCZips with results to
	 */
	public JacocoImportWizard(IResultLocation resultLocation)
	{
		super(resultLocation);
	}

	/**
	 * Add all pages to the wizard
	 */
	@Override
	public void addPages()
	{
		fWizardPage = new JacocoImportWizardPage(fSelection, fResultLocation);
		addPage(fWizardPage);
	}
}
