/*
 * Defines the expand-to action that lists only DDM files in a selected library. It overrides the
 * filter builder so that the library name comes from the source-file adapter, not the generic
 * object adapter.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.internal.objects.ui.SystemViewQSYSRemoteSourceFileAdapter;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;

import org.eclipse.swt.widgets.Shell;

public class QSYSExpandLibraryToDDMFilesAction
       extends QSYSExpandLibraryToBaseAction
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2008.  All Rights Reserved.";

	public QSYSExpandLibraryToDDMFilesAction(Shell shell)
	{
			// getTypeAttrString later returns this *FILE:*DDMF value unchanged.
			super(IBMiUIResources.RESID_ACTION_EXPANDTO_DDMFILES_LABEL, IBMiUIResources.RESID_ACTION_EXPANDTO_DDMFILES_TOOLTIP, 
				  IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_OBJ_TYPE_DDMF_ID), shell,
				  "*FILE:*DDMF");
	}

    /**
     * Return the filter string appropriate for what this action was designed for
     */
    protected String getFilterString(Object selectedObject)
    {
		// A new adapter is created on every call, so no adapter state is kept between menu uses.
		SystemViewQSYSRemoteSourceFileAdapter adapter = new SystemViewQSYSRemoteSourceFileAdapter();
		return adapter.getName(selectedObject) + "/* OBJTYPE(" + getTypeAttrString() + ")";
    }
}
