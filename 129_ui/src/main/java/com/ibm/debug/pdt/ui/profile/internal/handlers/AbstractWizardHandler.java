package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens a wizard in a dialog and reports its success once it has finished.
 */
public abstract class AbstractWizardHandler extends AbstractProfileHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		try
		{
			IWizard wizard = getWizard(event);
			WizardDialog dialog = new WizardDialog(HandlerUtil.getActiveShellChecked(event), wizard);
			if (dialog.open() == Window.OK)
			{
				displaySuccessMessage();
			}
		}
		catch (DebugProfileException e)
		{
			handleException(e);
		}
		return null;
	}

	/**
	 * @return the wizard to open; called once per run
	 */
	protected abstract IWizard getWizard(ExecutionEvent event) throws DebugProfileException;

	/**
	 * Tells the user what the finished wizard did.
	 */
	protected abstract void displaySuccessMessage();
}
