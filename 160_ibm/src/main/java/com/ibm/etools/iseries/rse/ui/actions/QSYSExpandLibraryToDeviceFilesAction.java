/*
 * Defines the expand-to action that lists printer and display files in a selected library. It
 * overrides the filter builder so that the library name is read through the display-file adapter
 * instead of the generic object adapter.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.internal.objects.ui.SystemViewQSYSRemoteDisplayFileAdapter;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;

import org.eclipse.swt.widgets.Shell;

public class QSYSExpandLibraryToDeviceFilesAction
       extends QSYSExpandLibraryToBaseAction
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

	public QSYSExpandLibraryToDeviceFilesAction(Shell shell)
	{
			// The two type/attribute pairs, separated by a space, travel as one string into a
			// single OBJTYPE clause.
			super(IBMiUIResources.RESID_ACTION_EXPANDTO_DVCFILES_LABEL, IBMiUIResources.RESID_ACTION_EXPANDTO_DVCFILES_TOOLTIP, 
				  IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_OBJ_TYPE_DISPLAYFILE_ID), shell,
				  "*FILE:PRTF* *FILE:DSPF*");
	}

    /**
     * Return the filter string appropriate for what this action was designed for
     */
    protected String getFilterString(Object selectedObject)
    {
		SystemViewQSYSRemoteDisplayFileAdapter adapter = new SystemViewQSYSRemoteDisplayFileAdapter();
		return adapter.getName(selectedObject) + "/* OBJTYPE(" + getTypeAttrString() + ")";
    }
}
