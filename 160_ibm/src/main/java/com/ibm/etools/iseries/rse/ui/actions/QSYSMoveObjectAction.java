/*
 * Gives the shared copy/move base one MOVOBJ command per object, naming it by library, name and
 * type; object PGM1 of type *PGM in MYLIB with target LIB2 gives MOVOBJ OBJ(MYLIB/PGM1)
 * OBJTYPE(*PGM) TOLIB(LIB2).
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

import org.eclipse.swt.widgets.Shell;

/**
 * Moves the selected objects to another library (MOVOBJ).
 */
public class QSYSMoveObjectAction extends QSYSAbstractCopyMoveAction
{
	public QSYSMoveObjectAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_PDMMOVE_LABEL, IBMiUIResources.ACTION_NFS_PDMMOVE_TOOLTIP, IBMiUIResources.ACTION_NFS_MOVE_TARGET_LIB, shell);
	}

	protected String[] buildCommands(IQSYSResource object, String target)
	{
		return new String[] { "MOVOBJ OBJ(" + object.getLibrary() + "/" + object.getName() + ") OBJTYPE(" + object.getType() + ") TOLIB(" + target + ")" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
