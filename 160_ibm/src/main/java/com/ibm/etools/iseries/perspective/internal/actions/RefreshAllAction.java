package com.ibm.etools.iseries.perspective.internal.actions;

import java.util.Iterator;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.RefreshAction;

import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;

/**
 * Refreshes the selected resources of the iSeries navigator from the file system,
 * synchronizes their model resources and refreshes the navigator's tree.
 */
public class RefreshAllAction extends RefreshAction
{
	private final ISeriesNavigator navigator;

	public RefreshAllAction(ISeriesNavigator navigator)
	{
		super(navigator.getSite());
		this.navigator = navigator;
	}

	@Override
	public void run()
	{
		super.run();
		IStructuredSelection selection = getStructuredSelection();
		for (Iterator<?> i = selection.iterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof AbstractISeriesResource) ((AbstractISeriesResource) o).synchronize();
		}
		if (navigator.getTreeViewer() != null && !navigator.getTreeViewer().getControl().isDisposed())
			navigator.getTreeViewer().refresh();
	}
}
