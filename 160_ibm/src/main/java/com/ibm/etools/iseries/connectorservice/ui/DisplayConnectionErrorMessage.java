/*
 * Shows a connection error message in a dialog with OK and Reconnect buttons, and asks the stored
 * subsystem to connect again if Reconnect is pressed. It is a Runnable so it can be handed to the
 * SWT display thread, where reading the active shell and opening the dialog must happen.
 */
package com.ibm.etools.iseries.connectorservice.ui;

import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServiceMessages;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServicePlugin;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DisplayConnectionErrorMessage implements Runnable {

	public static String copyright = "\u00a9 Copyright IBM Corp 2008."; //$NON-NLS-1$
	
	private SystemMessage msg;

	private ISubSystem subsystem;

	
	public DisplayConnectionErrorMessage(SystemMessage msg, ISubSystem subsystem) {
		super();
		this.msg = msg;
		this.subsystem = subsystem;
	}

	public void run() {

		Shell shell = Display.getDefault().getActiveShell();
		// A missing shell is only logged; the dialog is still built with the null shell.
		if (shell == null) {
			ToolboxConnectorServicePlugin.logError("DisplayConnectionErrorMessage: could not get shell"); //$NON-NLS-1$
		}

		SystemMessageDialog dialog = new SystemMessageDialog(	shell, msg);				
		dialog.setButtons(new String[] {ToolboxConnectorServiceMessages.OK, ToolboxConnectorServiceMessages.Reconnect});
		dialog.open();
		
		// 1001 is the id of the second button, "Reconnect"
		if (dialog.getButtonPressedId() == 1001) {
			try {
				subsystem.connect(false, null);
			} catch (Exception e) {
				ToolboxConnectorServicePlugin.logError("DisplayConnectionErrorMessage:  Error reconnecting", e); //$NON-NLS-1$
			}
		}
	}
}
