/*
 * Collects a library, a file name and optional text and builds CRTSRCPF from them; a blank library
 * or a blank file yields no command, so nothing is run.
 */
package com.ibm.etools.iseries.rse.ui.actions.cmds;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

import org.eclipse.swt.widgets.Shell;

/**
 * Creates a source physical file (CRTSRCPF) on the selected connection.
 */
public class QSYSNewSourceFileAction extends QSYSAbstractNewCommandAction
{
	public QSYSNewSourceFileAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_NEW_SRCPF_LABEL, shell, new String[] { IBMiUIResources.ACTION_NFS_NEW_LIBRARY_FIELD,
			IBMiUIResources.ACTION_NFS_NEW_FILE_FIELD, IBMiUIResources.ACTION_NFS_NEW_TEXT_FIELD });
	}

	protected String buildCommand(String[] values)
	{
		String library = name(values[0]);
		String file = name(values[1]);
		// mylib and qsrc with no text give CRTSRCPF FILE(MYLIB/QSRC); getObjectName then returns
		// QSRC and getLibraryName MYLIB.
		return library == null || file == null ? null : "CRTSRCPF FILE(" + library + "/" + file + ")" + textParameter(values[2]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public String getLibraryName()
	{
		return name(values[0]);
	}

	public String getObjectName()
	{
		return name(values[1]);
	}
}
