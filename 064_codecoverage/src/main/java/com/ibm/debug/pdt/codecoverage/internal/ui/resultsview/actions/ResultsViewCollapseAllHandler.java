/*
 * Asks the coverage results view to collapse all its entries when the command runs. Nothing
 * happens if no results view is found for the event.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultsViewHandler;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ResultsViewCollapseAllHandler extends AbstractResultsViewHandler
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		CCResultsView view = (CCResultsView) getCCResultsView(event);
		if (view != null)
		{
			view.collapseAll();
		}
		return null;
	}
}
