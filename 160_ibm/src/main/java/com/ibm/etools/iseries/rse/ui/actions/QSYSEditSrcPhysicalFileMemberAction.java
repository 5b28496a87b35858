package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.resources.QSYSEditableRemoteSourceFileMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens each selected source physical file member in an editor, for editing.
 */
public class QSYSEditSrcPhysicalFileMemberAction extends QSYSSystemBaseAction
{
	public QSYSEditSrcPhysicalFileMemberAction(String text, String tooltip, ImageDescriptor image, Shell parent)
	{
		super(text, tooltip, image, parent);
	}

	public void run()
	{
		Object element = getFirstSelection();
		while (element != null)
		{
			if (element instanceof IQSYSMember)
				process((IQSYSMember) element);
			element = getNextSelection();
		}
	}

	/** Opens the member; a failure is logged and shown, and the other members still open. */
	protected void process(IQSYSMember member)
	{
		try
		{
			new QSYSEditableRemoteSourceFileMember(member).open(IBMiRSEPlugin.getActiveWorkbenchShell(), isReadOnly());
		}
		catch (SystemMessageException e)
		{
			IBMiRSEPlugin.logError("Error in process", e); //$NON-NLS-1$
			new SystemMessageDialog(IBMiRSEPlugin.getActiveWorkbenchShell(), e.getSystemMessage()).open();
		}
	}

	/** Whether the members open for browsing only. */
	protected boolean isReadOnly()
	{
		return false;
	}
}
