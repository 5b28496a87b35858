/*
 * Action that edits an existing spooled file filter. The constructor sets the help ids and the
 * dialog title, and configureFilterDialog adds a test button and the spooled-file filter string
 * edit pane to the change dialog.
 */
package com.ibm.etools.iseries.rse.ui.actions.splf;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.QSYSFilterStringEditPaneSplf;

import org.eclipse.rse.ui.filters.actions.SystemChangeFilterAction;
import org.eclipse.rse.ui.filters.dialogs.SystemChangeFilterDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Action that changes an existing spooled file filter.
 */
public class QSYSUpdateSplfFilterAction extends SystemChangeFilterAction
{

	public QSYSUpdateSplfFilterAction(Shell shell)
	{
		super(shell);
		setHelp("com.ibm.etools.iseries.rse.ui.auff0000"); //$NON-NLS-1$
		setDialogHelp("com.ibm.etools.iseries.rse.ui.dujf0000"); //$NON-NLS-1$
		setDialogTitle(IBMiUIResources.RESID_UPDATE_SPLF_FILTER_TITLE);
	}

	/**
	 * Parameterize the dialog, adding the filter string edit pane
	 */
	protected void configureFilterDialog(SystemChangeFilterDialog dlg)
	{
		Shell shell = dlg.getShell();
		// If the dialog has no shell of its own yet, its parent shell is used so that the edit
		// pane is not handed a null from getShell.
		if (shell == null)
			shell = dlg.getParentShell();
		dlg.setWantTestButton(true);
		dlg.setFilterStringEditPane(new QSYSFilterStringEditPaneSplf(shell));
	}

}
