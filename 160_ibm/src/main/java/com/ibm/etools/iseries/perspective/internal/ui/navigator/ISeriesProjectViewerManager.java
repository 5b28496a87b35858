package com.ibm.etools.iseries.perspective.internal.ui.navigator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Keeps the tree viewers that show iSeries projects, so that a change of the
 * model can be shown in all of them.
 */
public class ISeriesProjectViewerManager
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private final List<TreeViewer> viewers = new ArrayList<TreeViewer>();

	public synchronized void addViewer(TreeViewer viewer)
	{
		if (!viewers.contains(viewer))
		{
			viewers.add(viewer);
		}
	}

	public synchronized void removeViewer(TreeViewer viewer)
	{
		viewers.remove(viewer);
	}

	public synchronized TreeViewer[] getTreeViewerList()
	{
		return viewers.toArray(new TreeViewer[viewers.size()]);
	}

	/**
	 * Refresh the element, and what is below it, in every viewer.
	 */
	public void refreshAllViewersAt(Object element)
	{
		refreshAllViewersAt(element, false);
	}

	/**
	 * Refresh the element, and what is below it, in every viewer; the labels
	 * too when asked.  Runs in the UI thread.
	 */
	public void refreshAllViewersAt(final Object element, final boolean updateLabels)
	{
		TreeViewer[] list = getTreeViewerList();
		for (int i = 0; i < list.length; i++)
		{
			final TreeViewer viewer = list[i];
			final Control control = viewer.getControl();
			if (control == null || control.isDisposed())
			{
				removeViewer(viewer);
				continue;
			}
			Display display = control.getDisplay();
			Runnable refresh = new Runnable()
			{
				public void run()
				{
					if (!control.isDisposed())
					{
						viewer.refresh(element, updateLabels);
					}
				}
			};
			if (display.getThread() == Thread.currentThread())
			{
				refresh.run();
			}
			else
			{
				display.asyncExec(refresh);
			}
		}
	}
}
