package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

import org.eclipse.swt.widgets.Shell;

/**
 * Moves the selected members to another file: copies each, then removes it from its file (RMVM).
 */
public class QSYSMoveMemberAction extends QSYSAbstractCopyMoveAction
{
	public QSYSMoveMemberAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_PDMMOVE_LABEL, IBMiUIResources.ACTION_NFS_PDMMOVE_TOOLTIP, IBMiUIResources.ACTION_NFS_MOVE_TARGET_FILE, shell);
	}

	protected String[] buildCommands(IQSYSResource resource, String target)
	{
		if (!(resource instanceof IQSYSMember))
			return null;
		IQSYSMember member = (IQSYSMember)resource;
		return new String[] { QSYSCopyMemberAction.copyCommand(member, target),
			"RMVM FILE(" + member.getLibrary() + "/" + member.getFile() + ") MBR(" + member.getName() + ")" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
