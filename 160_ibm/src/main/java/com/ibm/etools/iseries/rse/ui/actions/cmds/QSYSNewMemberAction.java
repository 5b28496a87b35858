/*
 * Collects library, file, member, source type and text and builds ADDPFM from them; the getters
 * give the normalized names back after the dialog.
 */
package com.ibm.etools.iseries.rse.ui.actions.cmds;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

import org.eclipse.swt.widgets.Shell;

/**
 * Adds a source member (ADDPFM) to a source file of the selected connection.
 */
public class QSYSNewMemberAction extends QSYSAbstractNewCommandAction
{
	public QSYSNewMemberAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_NEW_MEMBER_LABEL, shell, new String[] { IBMiUIResources.ACTION_NFS_NEW_LIBRARY_FIELD,
			IBMiUIResources.ACTION_NFS_NEW_FILE_FIELD, IBMiUIResources.ACTION_NFS_NEW_MEMBER_FIELD,
			IBMiUIResources.ACTION_NFS_NEW_TYPE_FIELD, IBMiUIResources.ACTION_NFS_NEW_TEXT_FIELD });
	}

	protected String buildCommand(String[] values)
	{
		String library = name(values[0]);
		String file = name(values[1]);
		String member = name(values[2]);
		String type = name(values[3]);
		// Library, file and member are required; a blank type drops SRCTYPE and blank text drops
		// TEXT. mylib, qrpgsrc, prog1, rpgle and no text give ADDPFM FILE(MYLIB/QRPGSRC)
		// MBR(PROG1) SRCTYPE(RPGLE).
		if (library == null || file == null || member == null)
			return null;
		return "ADDPFM FILE(" + library + "/" + file + ") MBR(" + member + ")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			+ (type == null ? "" : " SRCTYPE(" + type + ")") + textParameter(values[4]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public String getLibraryName()
	{
		return name(values[0]);
	}

	public String getFileName()
	{
		return name(values[1]);
	}

	public String getMemberName()
	{
		return name(values[2]);
	}
}
