/*
 * Defines the expand-to action that lists programs and service programs in a selected library. It
 * overrides the filter builder so that the library name is read through the program adapter
 * instead of the generic object adapter.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.internal.objects.ui.SystemViewQSYSRemoteProgramAdapter;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;

import org.eclipse.swt.widgets.Shell;

public class QSYSExpandLibraryToPgmsAction
       extends QSYSExpandLibraryToBaseAction
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

	public QSYSExpandLibraryToPgmsAction(Shell shell)
	{
			// The two type/attribute pairs, separated by a space, share one OBJTYPE clause in the
			// built filter.
			super(IBMiUIResources.RESID_ACTION_EXPANDTO_PGMS_LABEL, IBMiUIResources.RESID_ACTION_EXPANDTO_PGMS_TOOLTIP, 
				  IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_OBJ_TYPE_PROGRAM_ID), shell,
				  "*PGM:* *SRVPGM:*");
	}

    /**
     * Return the filter string appropriate for what this action was designed for
     */
    protected String getFilterString(Object selectedObject)
    {
		SystemViewQSYSRemoteProgramAdapter adapter = new SystemViewQSYSRemoteProgramAdapter();
		return adapter.getName(selectedObject) + "/* OBJTYPE(" + getTypeAttrString() + ")";
    }
}
