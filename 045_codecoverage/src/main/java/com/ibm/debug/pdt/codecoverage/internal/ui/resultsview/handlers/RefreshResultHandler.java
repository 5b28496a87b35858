/*
 * Handles the refresh command in the coverage results view. When the current selection is a
 * non-empty structured selection, a content-changed event is fired for each selected result
 * location through the shared event manager. When the selection is empty, the view refreshes all
 * of its result locations directly. The handler always returns null.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultsViewHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import java.util.Iterator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class RefreshResultHandler extends AbstractResultsViewHandler
{
    private void refreshAllIResultLocations(ExecutionEvent event)
    {
        CCResultsView view = (CCResultsView)this.getCCResultsView(event);

        if (view != null)
        {
            view.refreshResultLocations();
        }
    }

    @Override
	public Object execute(ExecutionEvent event) throws ExecutionException
    {
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        CCResultsView view = (CCResultsView)this.getCCResultsView(event);

        // A selection that is not structured, such as a text selection, falls through, and nothing
        // is refreshed.
        if (selection instanceof IStructuredSelection structured)
        {
            if (!structured.isEmpty())
            {
                Iterator<?> iterator = structured.iterator();

                while (iterator.hasNext())
                {
                    Object next = iterator.next();

                    // Selected items that are not result locations are skipped. Events are fired
                    // only when a results view was found for the event, so with no view nothing is
                    // sent.
                    if (next instanceof IResultLocation location)
                    {
                        if (view != null)
                        {
                            CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(location,
                                            CCResultEvent.LOCATION_CONTENT_CHANGED));
                        }
                    }
                }
            }
            else
            {
                // An empty selection means every location is refreshed, and the view does this
                // itself instead of receiving per-location events.
                this.refreshAllIResultLocations(event);
            }
        }
        return null;
    }
}
