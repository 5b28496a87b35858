package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Base for handlers that act on the launches behind ResultAdapters selected in the results view.
 */
public abstract class AbstractLaunchResultHandler extends AbstractResultHandler {
	
	/**
	 * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultHandler#getSelectedResults(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	protected ResultAdapter[] getSelectedResults(ExecutionEvent event) {
		ArrayList<ResultAdapter> selectedResults = new ArrayList<ResultAdapter>();
		
		// A selection that is not structured gives an empty array. Selected items that are not
		// ResultAdapter are dropped, so the array can be shorter than the selection; order follows
		// the selection iterator.
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if( selection instanceof IStructuredSelection )
		{
			IStructuredSelection s = (IStructuredSelection)selection;
			for( Iterator<?> i = s.iterator(); i.hasNext(); ){
				Object object = i.next();
				if( object instanceof ResultAdapter ){
					selectedResults.add((ResultAdapter)object);
				}
			}
		}
		
		return selectedResults.toArray(new ResultAdapter[selectedResults.size()]);
	}
	
	/**
	 * Utility to retrieve the launch associated with the passed ResultAdapter.
	 * @param adapter Adapter to retrieve a launch from.
	 * @param view Used for refreshing the view.
	 * @return The launch referenced by the ResultAdapter
	 */
	protected CLCoverageLaunch getLaunch(ResultAdapter adapter, ICCResultsView view)
	{
		CLCoverageLaunch launch = null;
		
		if( adapter != null ) {
			launch = CLCoverageViewerUtils.findLaunch(adapter);
			
			//If the launch is null, analyze the results
			if( launch == null ) {
				// Analysis runs only when no launch is attached yet. The view is refreshed before
				// the launch is read again, and the result can still be null.
				adapter.analyze(false);
				refreshView(adapter, view);
				launch = CLCoverageViewerUtils.findLaunch(adapter);
			}
		}
		
		return launch;		
	}
}
