// Stand-in for the Remote System Explorer (org.eclipse.rse.ui.actions): shows a system message in a
// dialog when run (on the UI thread) and keeps the id of the button pressed.
package org.eclipse.rse.ui.actions;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;

public class DisplaySystemMessageAction implements Runnable {

	private final SystemMessage message;
	private int returnCode = -1;

	public DisplaySystemMessageAction(SystemMessage message) {
		this.message = message;
	}

	public void run() {
		SystemMessageDialog dialog = new SystemMessageDialog(SystemBasePlugin.getActiveWorkbenchShell(), message);
		dialog.open();
		returnCode = dialog.getButtonPressedId();
	}

	/**
	 * @return the id of the button pressed in the dialog, or -1 before it was shown
	 */
	public int getReturnCode() {
		return returnCode;
	}
}
