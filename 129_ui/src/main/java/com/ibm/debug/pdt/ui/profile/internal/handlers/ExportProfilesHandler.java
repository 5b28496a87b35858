/*
 * Exports the selected profiles through a wizard. It first saves their dirty editors, using an
 * export-specific prompt, and stops if any save fails. Otherwise the base wizard handler runs the
 * wizard.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profile.internal.dialogs.ExportProfileWizard;

import java.util.Arrays;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;

public class ExportProfilesHandler extends AbstractWizardHandler
{
	private ExportProfileWizard fExportWizard;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection selection = getSelection(event);
		DebugProfile[] failedSaves = saveOpenEditors(selection);
		// Declining the save prompt also returns an empty array, so the export then goes ahead
		// with the last saved state of the profiles.
		if (failedSaves.length == 0)
		{
			return super.execute(event);
		}
		return null;
	}

	@Override
	protected IWizard getWizard(ExecutionEvent event) throws DebugProfileException
	{
		// Get the profiles from the profile view selection
		ISelection selection = getSelection(event);
		Object[] profiles = ((IStructuredSelection)selection).toArray();

		// The wizard is kept in a field so that displaySuccessMessage can delegate to the same
		// instance. That method therefore needs getWizard to have run first.
		fExportWizard = new ExportProfileWizard((Arrays.asList(profiles)).toArray(new DebugProfile[profiles.length]));
		return fExportWizard;
	}

	@Override
	protected boolean showSaveEditorMessage()
	{
		return PICLDebugPlugin.showQuestionDialog(ProfileLabels.save_profiles, ProfileMessages.CRRDG9144);
	}

	@Override
	protected void displaySuccessMessage()
	{
		fExportWizard.displaySuccessMessage();
	}
}
