/*
 * Defines the expand-to action that lists data files in a selected library. Its filter starts with
 * the selected object's name as read by a data-file adapter, not by the generic object adapter.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.internal.objects.ui.SystemViewQSYSRemoteDataFileAdapter;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;

import org.eclipse.swt.widgets.Shell;

public class QSYSExpandLibraryToDtaFilesAction
       extends QSYSExpandLibraryToBaseAction
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

	public QSYSExpandLibraryToDtaFilesAction(Shell shell)
	{
			// The two type/attribute pairs, separated by a space, are passed as one string and end
			// up inside a single OBJTYPE clause.
			super(IBMiUIResources.RESID_ACTION_EXPANDTO_DTAFILES_LABEL, IBMiUIResources.RESID_ACTION_EXPANDTO_DTAFILES_TOOLTIP, 
				  IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_OBJ_TYPE_PHYSICALFILE_ID), shell,
				  "*FILE:PF*-DTA *FILE:LF");
	}

    /**
     * Return the filter string appropriate for what this action was designed for
     */
    protected String getFilterString(Object selectedObject)
    {
		SystemViewQSYSRemoteDataFileAdapter adapter = new SystemViewQSYSRemoteDataFileAdapter();
		return adapter.getName(selectedObject) + "/* OBJTYPE(" + getTypeAttrString() + ")";
    }
}
