/*
 * Runs the profile import wizard through the base wizard handler, keeping the wizard so that its
 * success message can be shown afterwards.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;
import com.ibm.debug.pdt.ui.profile.internal.dialogs.ImportProfileWizard;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.wizard.IWizard;

public class ImportProfilesHandler extends AbstractWizardHandler
{
	private ImportProfileWizard fImportWizard;

	@Override
	protected IWizard getWizard(ExecutionEvent event) throws DebugProfileException
	{
		fImportWizard = new ImportProfileWizard();
		return fImportWizard;
	}

	@Override
	protected void displaySuccessMessage()
	{
		// Uses the wizard created by the latest getWizard call, so getWizard must have run before
		// this.
		fImportWizard.displaySuccessMessage();
	}
}
