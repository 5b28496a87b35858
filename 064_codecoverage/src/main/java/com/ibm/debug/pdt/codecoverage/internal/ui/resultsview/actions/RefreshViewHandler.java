/*
 * Reloads the results of every location in the coverage results view, then redraws the whole view
 * once.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultsViewHandler;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Refresh all the result locations and all the results in the view.
 */
public class RefreshViewHandler extends AbstractResultsViewHandler
{
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        CCResultsView view = (CCResultsView) getCCResultsView(event);
        // When no results view is found, nothing is reloaded.
        if (view != null)
        {
            // Refresh the result locations
            IResultLocation[] locations = view.getResultLocations();
            // Every location is reloaded before the single view.refresh call, so the view redraws
            // once after all data is loaded rather than once per location.
            for (int i = 0; i < locations.length; i++)
            {
                IResultLocation location = locations[i];
                location.refreshResults();
            }

            // Refresh the view
            view.refresh();
        }
        return null;
    }
}
