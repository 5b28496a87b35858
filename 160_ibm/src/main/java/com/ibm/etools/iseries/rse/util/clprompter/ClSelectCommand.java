package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.rse.ui.dialogs.SelectQSYSDialog;

import org.eclipse.swt.widgets.Shell;

/**
 * The dialog of the prompter to select the command to prompt: commands (*CMD objects) only, one
 * of them.
 */
class ClSelectCommand extends SelectQSYSDialog
{
	ClSelectCommand(Shell shell, String title, int selectionType, boolean mustExist)
	{
		super(shell, title == null ? CLPrompterResources.CLPROMPTER_SELECT_COMMAND_TITLE : title, selectionType, mustExist);
		setObjectType("*CMD"); //$NON-NLS-1$
		setMultipleSelectionMode(false);
	}
}
