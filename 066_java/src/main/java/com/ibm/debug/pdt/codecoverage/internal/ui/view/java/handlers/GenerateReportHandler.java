/*
 * Runs coverage report generation on the selected Java results, passing their launches to
 * RunCoverageAnalysisAction. Before that, each JUnit result launch that the coverage service does
 * not yet list is added to it as an external launch. A launch that cannot be added is logged and
 * left out of the selection.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.JavaCCResultAdapter;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.JavaCCResultsPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.JavaJunitResultCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.core.CoverageCore;
import com.ibm.rational.llc.core.service.ICoverageService;
import com.ibm.rational.llc.internal.ui.action.RunCoverageAnalysisAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

@SuppressWarnings("restriction")
public class GenerateReportHandler extends AbstractJavaResultHandler {
	/**
	 * The action gets the active shell and the launch selection built by the override below, not
	 * the base version.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// bind the command back end handler and run it
		RunCoverageAnalysisAction action = new RunCoverageAnalysisAction(HandlerUtil.getActiveShell(event));
		IStructuredSelection selection = getJavaSelection(getSelectedResults(event));
		action.setSelection(selection);
		action.run();
		return null;
	}

	/**
	 * Overrides the base mapping so JUnit result launches are registered with the coverage service
	 * before analysis; other Java launches pass through as in the base class, and non-Java
	 * adapters are dropped.
	 */
	protected IStructuredSelection getJavaSelection(IResultAdapter[] selections) {
		// return the coverage launches of the results; junit result launches
		// missing from the coverage service are added to it first
		List<CoverageLaunch> javaSelections = new ArrayList<CoverageLaunch>();
		for (IResultAdapter selection : selections) {
			if (selection instanceof JavaCCResultAdapter) {
				CoverageLaunch adapter = ((JavaCCResultAdapter) selection).getLaunch();
				if (adapter instanceof JavaJunitResultCoverageLaunch) {
					// Fetched anew for each JUnit launch; the registration check and the add each
					// query the service separately.
					ICoverageService coverageService = CoverageCore.getCoverageService();
					try {
						if(isLaunchMissing(adapter)) {
							coverageService.addExternalLaunch(adapter, new NullProgressMonitor());
						}
					} catch (CoreException e) {
						JavaCCResultsPlugin.log(e);
						// Clearing the launch after a failed check or add drops it from the
						// selection while the remaining results still go ahead.
						adapter = null;
					}
				}
				if(adapter != null) {
					javaSelections.add(adapter);
				}
			}
		}
		return new StructuredSelection(javaSelections.toArray());
	}
	
	/**
	 * Scans the service's launches with equals and returns false on the first match; if listing
	 * the launches throws, the error is logged and the launch counts as missing, so the caller
	 * tries to add it.
	 */
	private boolean isLaunchMissing(CoverageLaunch launch) {
		ICoverageService coverageService = CoverageCore.getCoverageService();
		try {
			CoverageLaunch[] launches = coverageService.getLaunches(new NullProgressMonitor());
			for(int i = 0; i < launches.length; i++) {
				CoverageLaunch curLaunch = launches[i];
				if(launch.equals(curLaunch)) {
					return false;
				}
			}
		} catch (CoreException e) {
			JavaCCResultsPlugin.log(e);
		} 
		return true;
	}
}
