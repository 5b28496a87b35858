/*
 * Base class for results-view handlers that act on selected coverage results. It gathers the
 * ResultAdapter objects from a command's selection and finds the coverage launch behind an
 * adapter, analyzing the adapter first if no launch is found. It also tells listeners that a
 * result changed. The change event is posted to the UI thread asynchronously, so it may be
 * delivered after getLaunch has already returned. The delete and rename handlers call
 * getSelectedResults first and then work on one adapter at a time.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultsViewHandler;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractResultHandler extends AbstractResultsViewHandler
{
	/**
	 * Keeps only ResultAdapter elements, in selection order, and skips anything else. A missing or
	 * non-structured selection gives an empty array rather than null, so callers can loop without
	 * a null check.
	 */
	protected ResultAdapter[] getSelectedResults(ExecutionEvent event)
	{
		ArrayList<ResultAdapter> selectedResults = new ArrayList<ResultAdapter>();
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection)
		{
			IStructuredSelection extended = (IStructuredSelection) selection;
			Iterator<?> it = extended.iterator();
			while (it.hasNext())
			{
				Object object = it.next();
				if (object instanceof ResultAdapter)
				{
					selectedResults.add((ResultAdapter) object);
				}
			}
		}
		return selectedResults.toArray(new ResultAdapter[selectedResults.size()]);
	}
	
	protected CLCoverageLaunch getLaunch(ResultAdapter adapter, CCResultsView view)
	{
		if (adapter != null)
		{
			// A null adapter gives null. If no launch is found, the adapter is analyzed and the
			// view notified, and the search runs once more; the result can still be null if
			// analysis produced no launch.
			CLCoverageLaunch launch = CLCoverageViewerUtils.findLaunch(adapter);
			if (launch == null)
			{
				adapter.analyze(false);
				// Posted asynchronously, so the lookup on the next line does not wait for
				// listeners to handle the change.
				refreshView(adapter, view);
				launch = CLCoverageViewerUtils.findLaunch(adapter);
			}
			return launch;
		}
		return null;
	}
	
	protected void refreshView(final ResultAdapter adapter, final CCResultsView view)
	{
		if (view != null && adapter != null)
		{
			// asyncExec queues the runnable on the UI thread and returns at once, so this can be
			// called from a background job. Nothing is fired when either the view or the adapter
			// is null.
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(adapter, CCResultEvent.RESULT_CHANGED));
				}
			});
		}
	}
}
