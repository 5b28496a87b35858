/*
 * Refreshes result locations in the results view. Each selected AbstractResultLocation reloads its
 * results and is then redrawn in the view. An empty structured selection refreshes every location
 * the view holds instead.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultsViewHandler;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import java.util.Iterator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Command handler to refresh one or more result locations in the CC results view.
 */
public class RefreshResultHandler extends AbstractResultsViewHandler
{
	/**
	 * Reloads every location's results and asks the view to redraw each location.
	 */
	private void refreshAllResultLocations(ExecutionEvent event)
	{
		// Without a results view there are no locations to walk, so nothing is refreshed.
		CCResultsView view = (CCResultsView) getCCResultsView(event);
		if (view != null)
		{
			for (IResultLocation location : view.getResultLocations())
			{
				// Results are reloaded before the view redraws the location, so the redraw shows
				// the fresh data.
				location.refreshResults();
				view.refreshResultLocation(location);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		CCResultsView view = (CCResultsView) getCCResultsView(event);
		// A selection that is not structured, including null, refreshes nothing, not even the
		// all-locations fallback.
		if (selection instanceof IStructuredSelection)
		{
			IStructuredSelection extended = (IStructuredSelection) selection;
			if (!extended.isEmpty())
			{
				Iterator<?> it = extended.iterator();
				while (it.hasNext())
				{
					Object next = it.next();
					// Selected results and any other elements are skipped; only locations are
					// refreshed.
					if (next instanceof AbstractResultLocation)
					{
						AbstractResultLocation location = (AbstractResultLocation) next;
						location.refreshResults();

						// The location's results are reloaded even without a view; only the redraw
						// needs the view.
						if (view != null)
						{
							view.refreshResultLocation(location);
						}
					}
				}
			}
			else
			{
				// if no selected results, refresh all of them
				refreshAllResultLocations(event);
			}
		}

		return null;
	}
}
