package com.ibm.etools.iseries.perspective.internal.ui.navigator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;

/**
 * Hides the iSeries resources that exist only in the workspace. Projects and the roots below
 * them stay, so the remote objects under them can still be reached.
 */
public class LocalObjectViewerFilter extends ViewerFilter
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private static final int CONTAINERS = AbstractISeriesResource.PROJECT_ROOT | AbstractISeriesResource.PROJECT
			| AbstractISeriesResource.NATIVE_ROOT | AbstractISeriesResource.IFS_ROOT;

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		if (!(element instanceof AbstractISeriesResource)) {
			return true;
		}
		AbstractISeriesResource resource = (AbstractISeriesResource) element;
		if ((resource.getType() & CONTAINERS) != 0) {
			return true;
		}
		return (resource.getLocationMask() & AbstractISeriesResource.REMOTE) != 0;
	}
}
