package com.ibm.etools.iseries.edit.refactor.ui;

import com.ibm.etools.iseries.edit.refactor.core.RenameRequest;

import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;

/**
 * Wizard of rename refactoring.<br><br>
 * 
 */
public class RenameWizard extends RefactoringWizard {

	private RenameRequest info;

	/**
	 * Initializes the rename refactoring wizard.
	 * 
	 * @param refactoring the refactoring to run.
	 * @param info the rename request.
	 */
	public RenameWizard(Refactoring refactoring, RenameRequest info) {
		// 4: wizard flags
		super(refactoring, 4);
		// Shared with the input page, which writes the new name into this request.
		this.info = info;
	}
	
	@Override
	protected void addUserInputPages() {
		// The page title is taken from the refactoring's name.
		setDefaultPageTitle(getRefactoring().getName());
		addPage(new RenameInputPage(info));
	}	
}
