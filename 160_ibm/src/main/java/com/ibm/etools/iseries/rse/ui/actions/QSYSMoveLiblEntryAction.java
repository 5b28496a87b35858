/*
 * Moves one user library of the library list so that it follows a library the user types. The
 * entry is removed with RMVLIBLE and added back with ADDLIBLE POSITION(*AFTER ...). Only single
 * selections whose remote subtype ends in -USR qualify.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiLibrary;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.swt.widgets.Shell;

/**
 * Moves the selected user library after another library of the list that the user names.
 */
public class QSYSMoveLiblEntryAction extends QSYSAbstractLiblAction
{
	public QSYSMoveLiblEntryAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_MOVELIBLE_LABEL, null, null, shell);
		allowOnMultipleSelection(false);
	}

	public boolean checkObjectType(Object selectedObject)
	{
		ISystemRemoteElementAdapter adapter = getRemoteAdapter(selectedObject);
		String subtype = adapter == null ? null : adapter.getRemoteSubType(selectedObject);
		// A missing adapter or a missing subtype makes the selection not applicable.
		return subtype != null && subtype.endsWith("-USR"); //$NON-NLS-1$
	}

	public void run()
	{
		String library = getSelectedLibrary();
		if (library == null)
			return;
		InputDialog dialog = new InputDialog(getShell(), IBMiUIResources.ACTION_NFS_MOVELIBLE_LABEL, IBMiUIResources.ACTION_NFS_MOVELIBLE_PROMPT, "", new ValidatorIBMiLibrary(false, false)); //$NON-NLS-1$
		if (dialog.open() != Window.OK)
			return;
		// The typed name is trimmed and upper-cased, so typing qgpl gives POSITION(*AFTER QGPL).
		String after = dialog.getValue().trim().toUpperCase();
		// The add runs only when the remove reports success, so nothing is added after a failed
		// remove.
		if (runLibraryListCommand("RMVLIBLE LIB(" + library + ")", library)) //$NON-NLS-1$ //$NON-NLS-2$
			runLibraryListCommand("ADDLIBLE LIB(" + library + ") POSITION(*AFTER " + after + ")", library); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
