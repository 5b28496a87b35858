package com.ibm.etools.iseries.rse.ui.actions;

import java.util.List;

import com.ibm.etools.iseries.subsystems.qsys.jobs.QSYSRemoteJob;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the job log of a job of the remote system.
 */
public class QSYSDisplayJobLogAction
{
	private final Shell shell;

	public QSYSDisplayJobLogAction(Shell shell)
	{
		this.shell = shell;
	}

	/** Reads the job log through the job's subsystem and shows it. */
	public void dspJobLog(QSYSRemoteJob job)
	{
		try {
			List<String> log = job.getRemoteJobContext().getJobSubsystem().handleDisplayJobLog(job.getName(), job.getUser(),
					job.getNumber(), new NullProgressMonitor());
			StringBuilder text = new StringBuilder();
			for (String line : log) {
				text.append(line).append('\n');
			}
			MessageDialog.openInformation(shell, "Job Log " + job.getFullJobName(), text.toString()); //$NON-NLS-1$
		} catch (SystemMessageException e) {
			SystemMessageDialog.displayExceptionMessage(shell, e);
		}
	}
}
