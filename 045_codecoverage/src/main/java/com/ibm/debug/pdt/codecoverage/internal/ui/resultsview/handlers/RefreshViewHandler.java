/*
 * Command handler that asks the code coverage results view found for the triggering event to
 * refresh its result locations. It does nothing when no such view is found, and it always returns
 * null.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultsViewHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class RefreshViewHandler extends AbstractResultsViewHandler {
	@Override public Object execute(ExecutionEvent event) throws ExecutionException {
		CCResultsView view = (CCResultsView)getCCResultsView(event);
		if(view != null){
			view.refreshResultLocations();
		}
		return null;
	}

}
