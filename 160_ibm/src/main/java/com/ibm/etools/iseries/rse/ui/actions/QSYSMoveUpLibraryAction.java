package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.swt.widgets.Shell;

/**
 * Moves the selected user library one place up the library list: it is removed and added again before the
 * library above it (prevLibName, found when the selection is checked).
 */
public class QSYSMoveUpLibraryAction extends QSYSAbstractLiblAction
{
	/** The library above the selected one. */
	protected String prevLibName;

	public QSYSMoveUpLibraryAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_MOVEUPLIB_LABEL, null, null, shell);
		allowOnMultipleSelection(false);
	}

	public boolean checkObjectType(Object selectedObject)
	{
		ISystemRemoteElementAdapter adapter = getRemoteAdapter(selectedObject);
		String subtype = adapter == null ? null : adapter.getRemoteSubType(selectedObject);
		return subtype != null && subtype.endsWith("-USR"); //$NON-NLS-1$
	}

	public void run()
	{
		String library = getSelectedLibrary();
		if (library == null || prevLibName == null)
			return;
		if (runLibraryListCommand("RMVLIBLE LIB(" + library + ")", library)) //$NON-NLS-1$ //$NON-NLS-2$
			runLibraryListCommand("ADDLIBLE LIB(" + library + ") POSITION(*BEFORE " + prevLibName + ")", library); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
