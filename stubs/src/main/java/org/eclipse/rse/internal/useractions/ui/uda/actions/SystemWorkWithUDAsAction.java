// Stand-in for the Remote System Explorer's SystemWorkWithUDAsAction (outside code, not on any registry): opens the
// list of the user-defined actions of a subsystem.
package org.eclipse.rse.internal.useractions.ui.uda.actions;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.useractions.ui.uda.SystemUDActionElement;
import org.eclipse.rse.internal.useractions.ui.uda.SystemUDActionSubsystem;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.swt.widgets.Shell;

public class SystemWorkWithUDAsAction extends SystemBaseAction {

	private final SystemUDActionSubsystem udaSubsystem;

	public SystemWorkWithUDAsAction(Shell shell, ISubSystem subsystem, SystemUDActionSubsystem udaSubsystem) {
		super("Work With User Actions...", "Work with the user actions of this connection", shell); //$NON-NLS-1$ //$NON-NLS-2$
		this.udaSubsystem = udaSubsystem;
	}

	@Override
	public void run() {
		StringBuilder list = new StringBuilder();
		for (SystemUDActionElement action : udaSubsystem.getUDActionManager().getActions())
			list.append(action.getName()).append(": ").append(action.getCommand()).append('\n'); //$NON-NLS-1$
		MessageDialog.openInformation(getShell(), "User Actions", list.length() == 0 ? "No user actions are defined." : list.toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
