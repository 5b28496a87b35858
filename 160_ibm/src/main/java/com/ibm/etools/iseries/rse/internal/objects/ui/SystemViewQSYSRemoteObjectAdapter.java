package com.ibm.etools.iseries.rse.internal.objects.ui;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The Remote Systems view adapter of a QSYS object (a library or any object in it): names it by its
 * object name.
 */
public class SystemViewQSYSRemoteObjectAdapter extends AbstractSystemViewQSYSObjectAdapter
{
	/** The name of the QSYS object, null for anything else. */
	public String getName(Object element)
	{
		if (element instanceof IQSYSResource)
			return ((IQSYSResource)element).getName();
		return null;
	}

	/** The label shown in the view: the object name. */
	public String getText(Object element)
	{
		return getName(element);
	}

	public ImageDescriptor getImageDescriptor(Object element)
	{
		return IBMiRSEPlugin.getDefault().getImageDescriptor(getImageId());
	}

	/** The id of the icon shown for the objects of this adapter. */
	protected String getImageId()
	{
		return IIBMiConstants.ICON_NFS_OBJ_TYPE_ISERIESOBJ_ID;
	}
}
