/*
 * Gives the shared copy/move base one CRTDUPOBJ command per object, duplicating it with its data
 * into the target library; object PGM1 of type *PGM in MYLIB with target LIB2 gives CRTDUPOBJ
 * OBJ(PGM1) FROMLIB(MYLIB) OBJTYPE(*PGM) TOLIB(LIB2) DATA(*YES).
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

import org.eclipse.swt.widgets.Shell;

/**
 * Copies the selected objects to another library (CRTDUPOBJ).
 */
public class QSYSCopyObjectAction extends QSYSAbstractCopyMoveAction
{
	public QSYSCopyObjectAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_PDMCOPYTO_LABEL, IBMiUIResources.ACTION_NFS_PDMCOPYTO_TOOLTIP, IBMiUIResources.ACTION_NFS_COPY_TARGET_LIB, shell);
	}

	protected String[] buildCommands(IQSYSResource object, String target)
	{
		return new String[] { "CRTDUPOBJ OBJ(" + object.getName() + ") FROMLIB(" + object.getLibrary() + ") OBJTYPE(" + object.getType() + ") TOLIB(" + target + ") DATA(*YES)" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
