package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiLibrary;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Adds a library the user names to the library list (ADDLIBLE), after the selected entry when one is selected.
 */
public class QSYSAddLiblEntryAction extends QSYSAbstractLiblAction
{
	public QSYSAddLiblEntryAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_ADDLIBLE_LABEL, IBMiUIResources.ACTION_NFS_ADDLIBLE_TIP, null, shell);
	}

	public void run()
	{
		final ValidatorIBMiLibrary validator = new ValidatorIBMiLibrary(false, false);
		InputDialog dialog = new InputDialog(getShell(), IBMiUIResources.ACTION_NFS_ADDLIBLE_LABEL, IBMiUIResources.ACTION_NFS_ADDLIBLE_PROMPT, "", validator); //$NON-NLS-1$
		if (dialog.open() != Window.OK)
			return;
		String library = dialog.getValue().trim().toUpperCase();
		String after = selectedFromFilter ? null : getSelectedLibrary();
		runLibraryListCommand("ADDLIBLE LIB(" + library + ")" + (after == null ? "" : " POSITION(*AFTER " + after + ")"), library); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
