/*
 * Shows a status's or system message's dialog and turns the user's reply into a proceed flag:
 * showStatus takes the message out of the RBStatus and hands it to showSystemMessage, which picks
 * its handling by the message's indicator character.
 */
package com.ibm.etools.iseries.remotebuild.util;

import com.ibm.etools.iseries.remotebuild.RBStatus;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

public class MessageDialogUtil
{
	
	public static boolean showStatus(Shell shell, RBStatus status)
	{
		SystemMessage message = status.getSystemMessage();
		return showSystemMessage(shell, message);
	}
	
	public static boolean showSystemMessage(Shell shell, SystemMessage message)
	{
		// Stays true when the shell or message is null, so no dialog opens and the caller carries
		// on.
		boolean result = true;
		if ((shell != null) && (message != null))
		{
			SystemMessageDialog dlg = new SystemMessageDialog(shell, message);
			int answer = 0;
			switch (message.getIndicator())
			{
				case 'C': // completion
				case 'I': // information
					answer = dlg.open();
					break;
				case 'Q': // there was an inquiry message
					answer = dlg.open();
					// The inquiry counts as declined when button id 3 was pressed or open returned
					// 1.
					if (dlg.getButtonPressedId() == 3 || answer == 1)
					{
						// the inquiry was not accepted, return a cancelled indicator
						result = false;
					}
					break;
				case 'W': // warning
					// allow the user to proceed or cancel
					dlg.setButtons(new String[]{IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL});
					// Cancel is matched as the id right after OK's 1000, following the order of
					// the two labels set above.
					int okID = 1000;
					int cancelID = okID + 1;
					
					answer = dlg.open();
					int buttonID = dlg.getButtonPressedId();
			   		if (buttonID == cancelID || answer == 1)
					{
						result = false;
					}
					break;
				// Any other indicator, such as an error, still shows the dialog but always returns
				// false.
				default:
					answer = dlg.open();
					result = false;
					break;
			}
		}
		return result;
	}
}
