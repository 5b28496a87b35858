/*
 * Defines the expand-to action that lists only binding directories in a selected library; the
 * shared base action does the filter building and menu setup.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;

import org.eclipse.swt.widgets.Shell;

public class QSYSExpandLibraryToBndDirsAction
       extends QSYSExpandLibraryToBaseAction
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

	public QSYSExpandLibraryToBndDirsAction(Shell shell)
	{
			super(IBMiUIResources.RESID_ACTION_EXPANDTO_BNDDIRS_LABEL, IBMiUIResources.RESID_ACTION_EXPANDTO_BNDDIRS_TOOLTIP, 
				  IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_OBJ_TYPE_BNDDIR_ID), shell,
				  "*BNDDIR:*");
	}
}
