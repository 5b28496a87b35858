/*
 * Expands a library to a filter listing its files and message files, giving the base action the
 * type list *FILE:* *MSGF:* and building the filter string from the selected library's name.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.internal.objects.ui.SystemViewQSYSRemoteSourceFileAdapter;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;

import org.eclipse.swt.widgets.Shell;

public class QSYSExpandLibraryToAllFilesAction extends QSYSExpandLibraryToBaseAction
{
	public static final String Copyright =
		"(C) Copyright Sample Vendor 2008.  All Rights Reserved.";

	public QSYSExpandLibraryToAllFilesAction(Shell parent)
	{
		super(IBMiUIResources.RESID_ACTION_EXPANDTO_ALLFILES_LABEL, IBMiUIResources.RESID_ACTION_EXPANDTO_ALLFILES_TOOLTIP,
			  IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_OBJ_TYPE_PFSRC_ID), parent,
			  "*FILE:* *MSGF:*");
	}
	
	@Override
	protected String getFilterString(Object selectedObject)
	{				
		SystemViewQSYSRemoteSourceFileAdapter adapter = new SystemViewQSYSRemoteSourceFileAdapter();
		return adapter.getName(selectedObject) + "/* OBJTYPE(" + getTypeAttrString() + ")";
	}
	
}
