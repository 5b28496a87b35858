package com.ibm.etools.iseries.edit.wizards;

import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

/**
 * The editor action that opens the D-spec creation wizard on the active view of an LPEX editor;
 * the wizard inserts the specifications it makes after the cursor line.
 */
public class DSpecCreationWizardAction implements IEditorActionDelegate
{
	private IEditorPart editor;

	public void setActiveEditor(IAction action, IEditorPart targetEditor)
	{
		editor = targetEditor;
		action.setEnabled(targetEditor instanceof LpexAbstractTextEditor);
	}

	public void run(IAction action)
	{
		if (!(editor instanceof LpexAbstractTextEditor))
			return;
		LpexView view = ((LpexAbstractTextEditor)editor).getActiveLpexView();
		if (view == null)
			return;
		WizardDialog dialog = new WizardDialog(editor.getSite().getShell(), new DSpecCreationWizard(view));
		dialog.open();
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
	}
}
