/*
 * Base for commands that act on the tooltip support of every Debug Profile view on the active
 * page. If the handler was built to need an offset, it first works out a position from the view's
 * first selected tree item. It then passes the tooltip support to the subclass's handleTooltip.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.ui.profile.internal.view.DebugProfileView;
import com.ibm.debug.pdt.ui.profile.internal.view.DebugProfileViewToolTipSupport;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PlatformUI;

abstract class AbstractTooltipHandler extends AbstractHandler
{
	/** Whether the ToolTip is positioned at the selected tree item. */
	private boolean fNeedsOffset;

	/** Offset for the ToolTip */
	protected Point fOffset = null;

	AbstractTooltipHandler(boolean needsOffset)
	{
		fNeedsOffset = needsOffset;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IViewReference[] viewReferences = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getViewReferences();
		for (IViewReference viewReference : viewReferences)
		{
			// With false, views whose parts have not been created return null, and the instanceof
			// check then skips them.
			IViewPart viewPart = viewReference.getView(false);
			
			if (viewPart instanceof DebugProfileView)
			{
				DebugProfileView view = (DebugProfileView)viewPart;
				DebugProfileViewToolTipSupport tooltip = view.getTooltipSupport();
				
				if (fNeedsOffset)
				{
					// fOffset is only refreshed when an offset is needed, and it is null when
					// nothing is selected.
					fOffset = getOffset(view);
				}

				// Called once for each matching view. With no Debug Profile view open, it is never
				// called.
				handleTooltip(tooltip);
			}
		}

		return null;
	}
	
	protected abstract void handleTooltip(DebugProfileViewToolTipSupport tooltip);
	
	/**
	 * Returns the top-left corner of the first selected item's bounds, which SWT reports relative
	 * to the tree, or null when the viewer is not a tree or nothing is selected.
	 */
	private Point getOffset(DebugProfileView view)
	{
		if (view.getViewer() instanceof TreeViewer && ((TreeViewer)view.getViewer()).getTree() != null)
		{
			TreeItem[] items = ((TreeViewer)view.getViewer()).getTree().getSelection();

			if (items != null && items.length > 0)
			{
				// Use the first tree item
				TreeItem treeItem = items[0];
				if (treeItem != null)
				{
					Rectangle bounds = treeItem.getBounds();
					return new Point(bounds.x, bounds.y);
				}
			}
		}
		
		return null;
	}
}
