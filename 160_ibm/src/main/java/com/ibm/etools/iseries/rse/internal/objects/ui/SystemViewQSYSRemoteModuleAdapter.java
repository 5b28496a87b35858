package com.ibm.etools.iseries.rse.internal.objects.ui;

import com.ibm.etools.iseries.rse.ui.IIBMiConstants;

/**
 * The Remote Systems view adapter of a module.
 */
public class SystemViewQSYSRemoteModuleAdapter extends SystemViewQSYSRemoteObjectAdapter
{
	protected String getImageId()
	{
		return IIBMiConstants.ICON_NFS_OBJ_TYPE_MODULE_ID;
	}
}
