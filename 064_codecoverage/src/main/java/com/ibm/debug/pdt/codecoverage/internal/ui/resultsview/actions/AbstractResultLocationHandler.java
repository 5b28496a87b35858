/*
 * Base class for handlers that act on result locations selected in the coverage results view.
 * Subclasses call its single helper to get the selected AbstractResultLocation objects for an
 * ExecutionEvent.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultsViewHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractResultLocationHandler extends AbstractResultsViewHandler
{
	/**
	 * Elements that are not AbstractResultLocation are dropped, and selection order is kept. An
	 * empty or non-structured selection yields an empty array, so callers such as the remove
	 * handler can loop without checking for null.
	 */
	protected AbstractResultLocation[] getSelectedResultLocations(ExecutionEvent event)
	{
		ArrayList<AbstractResultLocation> locations = new ArrayList<AbstractResultLocation>();
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection)
		{
			IStructuredSelection extended = (IStructuredSelection) selection;
			Iterator<?> it = extended.iterator();
			while (it.hasNext())
			{
				Object object = it.next();
				if (object instanceof AbstractResultLocation)
				{
					locations.add((AbstractResultLocation) object);
				}
			}
		}
		return locations.toArray(new AbstractResultLocation[locations.size()]);
	}
}
