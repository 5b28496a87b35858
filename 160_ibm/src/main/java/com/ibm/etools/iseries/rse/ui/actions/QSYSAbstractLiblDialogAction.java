package com.ibm.etools.iseries.rse.ui.actions;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;

/**
 * A library list action that asks for its values in a dialog before it runs.
 */
public abstract class QSYSAbstractLiblDialogAction extends QSYSAbstractLiblAction
{
	public QSYSAbstractLiblDialogAction(String label, String tooltip, ImageDescriptor image, Shell shell)
	{
		super(label, tooltip, image, shell);
	}

	/** The dialog to open, or null when the action cannot run. */
	protected abstract Dialog createDialog(Shell parent);

	/** Acts on the closed dialog's values. */
	protected abstract Object getDialogValue(Dialog dlg);

	public void run()
	{
		Dialog dlg = createDialog(getShell());
		if (dlg == null)
			return;
		dlg.open();
		getDialogValue(dlg);
	}
}
