/*
 * Builds the base coverage analysis wizard around a single CLRunCoverageAnalysisWizardPage, which
 * is passed to the superclass constructor.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.dialog;

import com.ibm.rational.llc.internal.ui.dialog.RunCoverageAnalysisWizard;

public class CLRunCoverageAnalysisWizard extends RunCoverageAnalysisWizard {
	
	public CLRunCoverageAnalysisWizard() {
		super(new CLRunCoverageAnalysisWizardPage());
	}
}
