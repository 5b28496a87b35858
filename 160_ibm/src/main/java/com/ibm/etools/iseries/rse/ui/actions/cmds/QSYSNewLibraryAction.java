/*
 * Collects a library name and optional text and builds CRTLIB from them; a blank name yields no
 * command. Entering mylib and Test gives CRTLIB LIB(MYLIB) TEXT('Test'), and getLibraryName then
 * returns MYLIB.
 */
package com.ibm.etools.iseries.rse.ui.actions.cmds;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

import org.eclipse.swt.widgets.Shell;

/**
 * Creates a library (CRTLIB) on the selected connection.
 */
public class QSYSNewLibraryAction extends QSYSAbstractNewCommandAction
{
	public QSYSNewLibraryAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_NEW_LIBRARY_LABEL, shell,
			new String[] { IBMiUIResources.ACTION_NFS_NEW_LIBRARY_FIELD, IBMiUIResources.ACTION_NFS_NEW_TEXT_FIELD });
	}

	protected String buildCommand(String[] values)
	{
		String library = name(values[0]);
		return library == null ? null : "CRTLIB LIB(" + library + ")" + textParameter(values[1]); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getLibraryName()
	{
		return name(values[0]);
	}
}
