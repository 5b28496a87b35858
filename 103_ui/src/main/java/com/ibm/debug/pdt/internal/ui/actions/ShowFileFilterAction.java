package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.dialogs.FileFilterDialog;
import com.ibm.debug.pdt.internal.ui.views.ModulesView;

import org.eclipse.jface.action.Action;

/**
 * Opens the file filter of the program listed in the Modules view: the user picks one of its
 * source files, which is opened in an editor. Enabled while the view lists a program.
 */
public class ShowFileFilterAction extends Action
{
	private final ModulesView fView;

	public ShowFileFilterAction(ModulesView view)
	{
		super(PICLLabels.FileFilterDialog_title);
		fView = view;
		setId("com.ibm.debug.pdt.internal.ui.actions.ShowFileFilterAction"); //$NON-NLS-1$
		update();
	}

	/**
	 * Enables the action while the view lists a program that is not terminated.
	 */
	public void update()
	{
		PDTDebugTarget target = fView.getDebugTarget();
		setEnabled(target != null && !target.isTerminated());
	}

	@Override
	public void run()
	{
		PDTDebugTarget target = fView.getDebugTarget();
		if (target == null)
			return;
		FileFilterDialog dialog = new FileFilterDialog(fView.getSite().getShell(), target, fView.getSite().getPage());
		dialog.open();
	}
}
