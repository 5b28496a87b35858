/*
 * Command handler that does not remove anything itself: for each result location selected when the
 * command runs, it broadcasts a deletion event through the shared event manager for listeners to
 * act on. It always returns null.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocationHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class RemoveResultLocationHandler extends AbstractResultLocationHandler{

	@Override public Object execute(ExecutionEvent event) throws ExecutionException {
		IResultLocation[] locations = getSelectedResultLocations(event);
		for (IResultLocation location : locations) {
			// Default locations are skipped, so this command never fires a deletion event for
			// them.
			if (!location.isDefaultLocation()) {
				CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(location, CCResultEvent.LOCATION_DELETED));
			}
		}
		return null;
	}
}
