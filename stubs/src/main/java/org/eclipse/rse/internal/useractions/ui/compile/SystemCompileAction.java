// Stand-in for the Remote System Explorer's SystemCompileAction (outside code, not on any registry): the menu item of one
// compile command; it makes the command the last used of its type and runs it, in a job, for each selected remote source
// through the compile manager. A compile that fails is reported in a message.
package org.eclipse.rse.internal.useractions.ui.compile;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Shell;

public class SystemCompileAction extends Action {

	private final Shell shell;
	private final SystemCompileManager manager;
	private final IHost connection;
	private final SystemCompileCommand command;
	private final IStructuredSelection selection;

	public SystemCompileAction(Shell shell, SystemCompileManager manager, IHost connection, SystemCompileCommand command, IStructuredSelection selection) {
		super(command.getLabel(), AS_CHECK_BOX);
		this.shell = shell;
		this.manager = manager;
		this.connection = connection;
		this.command = command;
		this.selection = selection;
		setToolTipText(command.getCurrentString());
		setChecked(command.getParentType() != null && command.getParentType().getLastUsedCompileCommand() == command);
	}

	public SystemCompileCommand getCompileCommand() {
		return command;
	}

	@Override
	public void run() {
		if (command.getParentType() != null) command.getParentType().setLastUsedCompileCommand(command);
		Job job = new Job("Compile " + command.getLabel()) { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				for (Iterator<?> it = selection.iterator(); it.hasNext();) {
					Object element = it.next();
					try {
						SystemCompileAction.this.manager.runCompileCommand(connection, element, command, shell, monitor);
					} catch (Exception e) {
						String text = e.getMessage();
						if (shell != null && !shell.isDisposed())
							shell.getDisplay().asyncExec(() -> MessageDialog.openError(shell.isDisposed() ? null : shell, "Compile", text)); //$NON-NLS-1$
					}
				}
				return Status.OK_STATUS;
			}
		};
		job.setUser(true);
		job.schedule();
	}
}
