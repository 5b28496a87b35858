/*
 * Hides model resources whose local flag is false, that is, those not present in the workspace;
 * any other element always passes.
 */
package com.ibm.etools.iseries.perspective.internal.ui.navigator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;

/**
 * Hides the iSeries resources that exist only on the remote system.
 */
public class RemoteObjectViewerFilter extends ViewerFilter
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		return !(element instanceof AbstractISeriesResource) || ((AbstractISeriesResource) element).getIsLocal();
	}
}
