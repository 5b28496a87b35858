package com.ibm.etools.iseries.rse.ui.resources.actions;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.ui.RSEUIPlugin;

/**
 * Asks the user what to do when a member is downloaded while its local copy was changed: replace the
 * local copy with the member (state 0), keep the local copy (state 1) or do nothing (state 2).
 * Run it on the display thread.
 */
public class QSYSDownloadConflictAction implements Runnable
{
	private final IFile localFile;
	private final IQSYSMember remoteMember;
	private final boolean remoteNewer;
	private int state = 2;

	public QSYSDownloadConflictAction(IFile localFile, IQSYSMember remoteMember, boolean remoteNewer)
	{
		this.localFile = localFile;
		this.remoteMember = remoteMember;
		this.remoteNewer = remoteNewer;
	}

	public void run()
	{
		String text = "The local copy " + localFile.getFullPath() + " of member " + remoteMember.getAbsoluteName() //$NON-NLS-1$ //$NON-NLS-2$
				+ " has changes that were not uploaded" //$NON-NLS-1$
				+ (remoteNewer ? ", and the member on the host was changed since it was downloaded." : ".") //$NON-NLS-1$ //$NON-NLS-2$
				+ "\n\nReplace the local copy with the member, or keep the local copy?"; //$NON-NLS-1$
		MessageDialog dialog = new MessageDialog(RSEUIPlugin.getActiveWorkbenchShell(), "Download Conflict", null, text, //$NON-NLS-1$
				MessageDialog.QUESTION, new String[] { "Replace", "Keep Local", "Cancel" }, 0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int result = dialog.open();
		state = result < 0 ? 2 : result;
	}

	/** 0 replace the local copy, 1 keep the local copy, 2 cancel. */
	public int getState()
	{
		return state;
	}
}
