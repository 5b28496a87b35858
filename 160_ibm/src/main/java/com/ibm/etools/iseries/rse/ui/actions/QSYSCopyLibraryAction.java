/*
 * Gives the shared copy/move base one CPYLIB command per library it is handed, with the target
 * string used unchanged as the new library name; for library SRC and target SRC2 the command is
 * CPYLIB FROMLIB(SRC) TOLIB(SRC2).
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

import org.eclipse.swt.widgets.Shell;

/**
 * Copies the selected libraries to new libraries (CPYLIB).
 */
public class QSYSCopyLibraryAction extends QSYSAbstractCopyMoveAction
{
	public QSYSCopyLibraryAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_PDMCOPYTO_LABEL, IBMiUIResources.ACTION_NFS_PDMCOPYTO_TOOLTIP, IBMiUIResources.ACTION_NFS_COPY_TARGET_LIB, shell);
	}

	protected String[] buildCommands(IQSYSResource library, String target)
	{
		return new String[] { "CPYLIB FROMLIB(" + library.getName() + ") TOLIB(" + target + ")" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
