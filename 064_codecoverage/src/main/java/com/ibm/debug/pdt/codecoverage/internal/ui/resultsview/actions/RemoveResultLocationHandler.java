/*
 * Removes the selected result locations by firing a LOCATION_DELETED event for each one. This
 * handler deletes nothing itself; the actual removal is left to listeners on the event manager.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class RemoveResultLocationHandler extends AbstractResultLocationHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		AbstractResultLocation[] locations = getSelectedResultLocations(event);
		for (AbstractResultLocation location : locations)
		{
			// The default location is always skipped, so selecting only the default location does
			// nothing.
			if (!location.isDefaultLocation())
			{
				// event type 2: result location removed
				CCResultEventManager.getDefault().fireResultLocationEvent(
						new CCResultEvent(location, CCResultEvent.LOCATION_DELETED));
			}
		}
		return null;
	}
}
