/*
 * Defines the expand-to action that lists only data queues in a selected library; the shared base
 * action does the filter building and menu setup.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;

import org.eclipse.swt.widgets.Shell;

public class QSYSExpandLibraryToDataQueuesAction
       extends QSYSExpandLibraryToBaseAction
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

	public QSYSExpandLibraryToDataQueuesAction(Shell shell)
	{
			super(IBMiUIResources.RESID_ACTION_EXPANDTO_DTAQUEUES_LABEL, IBMiUIResources.RESID_ACTION_EXPANDTO_DTAQUEUES_TOOLTIP, 
				  IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_OBJ_TYPE_DATAQUEUE_ID), shell,
				  "*DTAQ:*");
	}
}
