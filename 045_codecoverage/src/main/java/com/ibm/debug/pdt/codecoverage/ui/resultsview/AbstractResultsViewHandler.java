/*
 * Base for commands of the coverage results view; getCCResultsView returns the active part of the
 * executing command only when that part is the results view.
 */
package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * 
 * Handler class to dispatch menus from the result view.
 * 
 */
public abstract class AbstractResultsViewHandler extends AbstractHandler {

	protected ICCResultsView getCCResultsView(ExecutionEvent event) {
		IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
		// Null when any other part is active, so callers must check it.
		if (activePart instanceof CCResultsView) {
			return (ICCResultsView) activePart;
		}
		return null;
	}
}
