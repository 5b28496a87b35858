package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.rse.ui.actions.select.QSYSSelectCommandAction;
import com.ibm.etools.iseries.rse.ui.dialogs.SelectQSYSDialog;

import org.eclipse.swt.widgets.Shell;

/**
 * Action that browses for a CL command using a command selection dialog.
 */
public class ClBrowseCommandDialog extends QSYSSelectCommandAction
{

	public static final String Copyright = "(C) Copyright IBM Corp. 2003  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Constructor for the class.
	 */
	public ClBrowseCommandDialog(Shell shell)
	{
		super(shell);
	}

	/**
	 * Method to create the dailog.
	 *
	 * @param shell The shell to add this dialog to.
	 *
	 * @return The constructed dialog.
	 */
	@Override
	protected SelectQSYSDialog getSelectDialog(Shell shell)
	{
		// Supplies a ClSelectCommand in place of the inherited dialog, passing on the action's
		// title and selectionType fields.
		return (new ClSelectCommand(shell, title, selectionType, false));
	}
}
