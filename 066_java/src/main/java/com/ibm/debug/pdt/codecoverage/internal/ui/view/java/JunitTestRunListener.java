/*
 * Listens for the end of a JUnit test run session and ends the callback at once when no workbench
 * is available. After that check, a local flag gates a sequence that shows the code coverage
 * results view, refreshes the JUnit results location, fires a content-changed event for that
 * location and then expands it in the view.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;

import org.eclipse.jdt.junit.TestRunListener;
import org.eclipse.jdt.junit.model.ITestRunSession;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class JunitTestRunListener extends TestRunListener {
	@Override
	public void sessionFinished(ITestRunSession session) {
		// The try covers getWorkbench throwing as well as returning null; in either case the
		// callback returns without doing any work.
		try {
			// Don't do anything if this is not within the context of the Eclipse UI
			if (PlatformUI.getWorkbench() == null)
				return;
		} catch (Exception e) {
			return;
		}
		// Refreshing the results view after a junit test run is disabled
		boolean coverageIsEnabled = false;
		if (coverageIsEnabled) {
			final Display display = Display.getDefault();
			// syncExec blocks until the view is shown on the UI thread, so the view exists before
			// the location is refreshed and its change event is fired.
			display.syncExec(new Runnable() {
				public void run() {
					ResultsViewUtilities.showCodeCoverageResultsView();
				}
			});
	
			JavaJunitCCResultsDefaultLocation.getInstance().refreshResults();
			CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(JavaJunitCCResultsDefaultLocation.getInstance(), CCResultEvent.LOCATION_CONTENT_CHANGED));
	
			final Display display2 = Display.getDefault();
			// asyncExec queues the expansion to run after the event above has been fired; the null
			// check covers the case where no results view is open at that point.
			display2.asyncExec(new Runnable() {
				public void run() {
					if (ResultsViewUtilities.getResultsView() != null) {
						ResultsViewUtilities.getResultsView().expandLocation(JavaJunitCCResultsDefaultLocation.getInstance());
					}
				}
			});
		}
	}
}
