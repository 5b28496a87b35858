/*
 * Builds the copy command for each member handed over by the shared copy/move base, using CPYSRCF
 * for source members and CPYF with MBROPT(*REPLACE) for other members. Resources that are not
 * members yield null instead of a command array. copyCommand is package-visible so that the
 * move-member action reuses the same copy step before its removal.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;

import org.eclipse.swt.widgets.Shell;

/**
 * Copies the selected members to another file (CPYSRCF for source members, CPYF for data members).
 */
public class QSYSCopyMemberAction extends QSYSAbstractCopyMoveAction
{
	public QSYSCopyMemberAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_PDMCOPYTO_LABEL, IBMiUIResources.ACTION_NFS_PDMCOPYTO_TOOLTIP, IBMiUIResources.ACTION_NFS_COPY_TARGET_FILE, shell);
	}

	protected String[] buildCommands(IQSYSResource resource, String target)
	{
		return resource instanceof IQSYSMember ? new String[] { copyCommand((IQSYSMember)resource, target) } : null;
	}

	static String copyCommand(IQSYSMember member, String target)
	{
		// lf[0] is used as the target library and lf[1] as the target file; TOMBR(*FROMMBR) gives
		// the copy the name of the source member.
		String[] lf = libraryAndFile(target);
		String from = member.getLibrary() + "/" + member.getFile(); //$NON-NLS-1$
		String to = lf[0] + "/" + lf[1]; //$NON-NLS-1$
		if (member instanceof IQSYSSourceMember)
			return "CPYSRCF FROMFILE(" + from + ") TOFILE(" + to + ") FROMMBR(" + member.getName() + ") TOMBR(*FROMMBR)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return "CPYF FROMFILE(" + from + ") TOFILE(" + to + ") FROMMBR(" + member.getName() + ") TOMBR(*FROMMBR) MBROPT(*REPLACE)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
