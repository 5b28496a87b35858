package com.ibm.debug.memorymap.dialogs;

import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * A question dialog with a toggle ("do not ask again") that the user can resize. As in
 * MessageDialogWithToggle, the return code is the id of the pressed button (e.g. YES_ID for the
 * yes label) and a closed dialog returns a negative code.
 */
public class ResizeableConfirmationDialog extends MessageDialogWithToggle
{
	public ResizeableConfirmationDialog(Shell parentShell, String dialogTitle, Image image, String message,
			int dialogImageType, String[] dialogButtonLabels, int defaultIndex, String toggleMessage,
			boolean toggleState)
	{
		super(parentShell, dialogTitle, image, message, dialogImageType, dialogButtonLabels, defaultIndex,
				toggleMessage, toggleState);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#isResizable()
	 */
	@Override
	protected boolean isResizable()
	{
		return true;
	}
}
