/*
 * Defines the expand-to action that lists only message files in a selected library. It overrides
 * the filter builder so that the library name comes from the message-file adapter rather than the
 * generic object adapter.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.internal.objects.ui.SystemViewQSYSRemoteMessageFileAdapter;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;

import org.eclipse.swt.widgets.Shell;

public class QSYSExpandLibraryToMsgFilesAction
       extends QSYSExpandLibraryToBaseAction
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

	public QSYSExpandLibraryToMsgFilesAction(Shell shell)
	{
			super(IBMiUIResources.RESID_ACTION_EXPANDTO_MSGFILES_LABEL, IBMiUIResources.RESID_ACTION_EXPANDTO_MSGFILES_TOOLTIP, 
				  IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_OBJ_TYPE_MESSAGEFILE_ID), shell,
				  "*MSGF:*");
	}

    /**
     * Return the filter string appropriate for what this action was designed for
     */
    protected String getFilterString(Object selectedObject)
    {
		// A new adapter is created on every call, so no adapter state is kept between menu uses.
		SystemViewQSYSRemoteMessageFileAdapter adapter = new SystemViewQSYSRemoteMessageFileAdapter();
		return adapter.getName(selectedObject) + "/* OBJTYPE(" + getTypeAttrString() + ")";
    }
}
