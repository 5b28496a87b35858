package com.ibm.etools.iseries.rse.ui.dialogs;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Tells the user that a job holds a lock on a source member and asks what to do. Result 0 cancels,
 * 1 opens the member read-only (offered only when opening the member), 2 ends the locking job.
 */
public class QSYSSourceMemberLockDialog
{
	private final MessageDialog dialog;
	private final boolean download;
	private int result = 0;

	public QSYSSourceMemberLockDialog(Shell shell, IQSYSMember member, boolean download, String job, IBMiConnection connection)
	{
		this.download = download;
		String text = "Member " + member.getAbsoluteName() + " on " + connection.getHostName() //$NON-NLS-1$ //$NON-NLS-2$
				+ " is locked by job " + job + "." //$NON-NLS-1$ //$NON-NLS-2$
				+ (download ? " The member can be opened read-only, or the job can be ended." //$NON-NLS-1$
						: " The changes cannot be saved to the member unless the job is ended."); //$NON-NLS-1$
		String[] buttons = download ? new String[] { "Cancel", "Open Read-Only", "End Job" } //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				: new String[] { "Cancel", "End Job" }; //$NON-NLS-1$ //$NON-NLS-2$
		dialog = new MessageDialog(shell, "Member Locked", null, text, MessageDialog.WARNING, buttons, 0); //$NON-NLS-1$
	}

	public int open()
	{
		int button = dialog.open();
		if (button < 0) {
			result = 0;
		} else if (download) {
			result = button;
		} else {
			result = button == 1 ? 2 : 0;
		}
		return result;
	}

	/** 0 cancel, 1 open read-only, 2 end the locking job. */
	public int getResult()
	{
		return result;
	}
}
