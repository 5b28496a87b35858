package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultLocation;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Base for handlers that act on the result locations selected in the results view.
 */
public abstract class AbstractResultLocationHandler extends AbstractResultsViewHandler
{
	/**
	 * Keeps only ResultLocation elements, in selection order. An empty or non-structured selection
	 * gives an empty array, never null.
	 */
	protected ResultLocation[] getSelectedResultLocations(ExecutionEvent event)
	{
		ArrayList<ResultLocation> locations = new ArrayList<ResultLocation>();
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection)
		{
			IStructuredSelection extended = (IStructuredSelection) selection;
			Iterator<?> it = extended.iterator();
			while (it.hasNext())
			{
				Object object = it.next();
				if (object instanceof ResultLocation)
				{
					locations.add((ResultLocation) object);
				}
			}
		}
		return locations.toArray(new ResultLocation[locations.size()]);
	}
}
