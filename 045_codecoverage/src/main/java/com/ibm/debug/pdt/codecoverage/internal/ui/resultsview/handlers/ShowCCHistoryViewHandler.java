package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the code coverage results view (the launch history view) in the active window.
 */
public class ShowCCHistoryViewHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		showLaunchHistoryView(HandlerUtil.getActiveWorkbenchWindow(event));
		return null;
	}

	/**
	 * Shows the results view in the window's active page and returns it; null when the window has no
	 * active page or the view cannot be opened.
	 */
	public static CCResultsView showLaunchHistoryView(IWorkbenchWindow window) {
		IWorkbenchPage page = window != null ? window.getActivePage() : null;
		if (page == null) {
			return null;
		}
		try {
			return (CCResultsView) page.showView(CCResultsView.LAUNCH_HISTORY_VIEW_ID);
		} catch (PartInitException e) {
			ResultsViewPlugin.log(e);
			return null;
		}
	}
}
