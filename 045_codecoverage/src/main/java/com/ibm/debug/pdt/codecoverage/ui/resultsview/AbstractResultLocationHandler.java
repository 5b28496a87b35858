package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * <p>Classes derived from <code>AbstractResultLocationHandler</code> wrap common functionality for
 * handling a result view command.</p>
 */
public abstract class AbstractResultLocationHandler extends AbstractResultsViewHandler
{
	/**
	 * Returns an array of <code>IResultLocation</code> objects that represent the selected
	 * elements in a given execution event of a <code>ResultsView</code>.
	 * 
	 * @param event <code>ExecutionEvent</code> used to retrieve the appropriate selection
	 * @return <code>IResultLocation[]</code> array of selected elements
	 */
	protected IResultLocation[] getSelectedResultLocations(ExecutionEvent event)
	{
		// Non-structured selections and elements that are not locations are skipped. The result is
		// an empty array, never null.
		ArrayList<IResultLocation> locations = new ArrayList<IResultLocation>();
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		
		if (selection instanceof IStructuredSelection)
		{
			IStructuredSelection extended = (IStructuredSelection)selection;
			Iterator<?> it = extended.iterator();
			
			while (it.hasNext())
			{
				Object object = it.next();
				
				if (object instanceof IResultLocation)
				{
					locations.add((IResultLocation)object);
				}
			}
		}
		
		// The array keeps the selection's iteration order.
		return locations.toArray(new IResultLocation[locations.size()]);
	}	
}
