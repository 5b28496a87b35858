/*
 * Collects the coverage results chosen in a command's selection and maps each one to its coverage
 * launch, for handlers that act on selected results. getSelectedResults keeps only ResultAdapter
 * items and returns an array that may be empty but is never null. getLaunch hands the lookup to
 * CLCoverageViewerUtils.findLaunch; the view argument plays no part in it.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.handlers;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for commands targeted to Code Coverage Launches.
 */
public abstract class AbstractLaunchResultHandler extends AbstractResultHandler 
{
	protected ResultAdapter[] getSelectedResults(ExecutionEvent event)
	{
		ArrayList<ResultAdapter> selectedResults = new ArrayList<ResultAdapter>();
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		// Any selection that is not structured yields an empty array, so callers must check the
		// length.
		if (selection instanceof IStructuredSelection)
		{
			IStructuredSelection structuredSelection = (IStructuredSelection)selection;
			for (Iterator<?> it = structuredSelection.iterator(); it.hasNext();)
			{
				Object object = it.next();
				// Other element types in a mixed selection are skipped, so two results plus one
				// other item give an array of length 2.
				if (object instanceof ResultAdapter)
				{
					selectedResults.add((ResultAdapter)object);
				}
			}
		}
		return selectedResults.toArray(new ResultAdapter[selectedResults.size()]);
	}

	protected CLCoverageLaunch getLaunch(ResultAdapter adapter, ICCResultsView view)
	{
		CLCoverageLaunch targetLaunch = null;
		// A null adapter returns null without calling the lookup, so callers must handle a null
		// launch.
		if (adapter != null)
		{
			targetLaunch = CLCoverageViewerUtils.findLaunch(adapter);
		}
		return targetLaunch;
	}

}
