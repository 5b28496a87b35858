/*
 * Labels navigator elements by delegating to one workbench label provider. For a model resource,
 * the text comes from its workspace resource only when it has one and is local; otherwise it comes
 * from the element's own toString. The image comes from the workspace resource, or is null when
 * there is none. Other elements go straight to the workbench provider.
 */
package com.ibm.etools.iseries.perspective.internal.ui.navigator;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;

/**
 * Labels of the iSeries navigator: the name of the model resource, with the image of its
 * workspace resource when it has one.
 */
public class ISeriesNavigatorStatusLabelProvider extends LabelProvider
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private final WorkbenchLabelProvider workbenchLabels = new WorkbenchLabelProvider();

	@Override
	public String getText(Object element)
	{
		if (element instanceof AbstractISeriesResource) {
			IResource base = ((AbstractISeriesResource) element).getBaseIResource();
			if (base != null && ((AbstractISeriesResource) element).getIsLocal()) {
				return workbenchLabels.getText(base);
			}
			return element.toString();
		}
		return workbenchLabels.getText(element);
	}

	@Override
	public Image getImage(Object element)
	{
		if (element instanceof AbstractISeriesResource) {
			IResource base = ((AbstractISeriesResource) element).getBaseIResource();
			return base != null ? workbenchLabels.getImage(base) : null;
		}
		return workbenchLabels.getImage(element);
	}

	@Override
	public void dispose()
	{
		// The inner provider is owned by this one, so it is disposed before the superclass
		// cleanup.
		workbenchLabels.dispose();
		super.dispose();
	}
}
