/*
 * Opens selected coverage results as a web report. A single selection is analysed if needed and
 * opened as a plain report. Two or more are merged from their files into one result and opened as
 * a merge report. Every selected adapter is passed to the report either way.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web.actions;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.ReportServerFactory;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.ReportType;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.commands.ExecutionEvent;

/**
 * Open an HTML version of results.
 * 
 */
public class ResultsOpenHandler extends AbstractResultHandler {

	public Object execute(ExecutionEvent event) {
		IResultAdapter[] adapters = getSelectedResults(event);
		if (adapters.length > 1) {
			mergeResults(adapters);
		} else {
			if (adapters[0].getResult() == null) {
				adapters[0].analyze(true);
			}

			ReportServerFactory.getInstance().openReport(adapters[0].getResult(), adapters, ReportType.report);
		}

		return null;

	}

	/**
	 * Merge multiple results and open as a web report.
	 * 
	 * @param adapters
	 */
	private void mergeResults(IResultAdapter[] adapters) {
		// A set, so that adapters sharing a path or a baseline file add it only once to the merge.
		Set<String> resultPaths = new HashSet<>();

		for (IResultAdapter adapter : adapters) {
			if (adapter.getResult() == null) {
				adapter.analyze(true);
			}

			String localPath = adapter.getLocalPath();
			resultPaths.add(localPath);

			// When an adapter uses a baseline, its baseline file is merged in as well.
			if (adapter.isBaselineUsed()) {
				resultPaths.add(adapter.getBaselineFileName());
			}
		}
		try {
			ICCResult mergedResult = CCResultsFactory.getInstance()
					.createResult(resultPaths.toArray(new String[resultPaths.size()]));

			ReportServerFactory.getInstance().openReport(mergedResult, adapters, ReportType.merge);
		} catch (CCResultException e) {
			ResultsViewPlugin.log(e);
			CCAbstractException[] exceptions = e.getExceptions();
			for (CCAbstractException exception : exceptions) {
				ResultsViewPlugin.log(exception);
			}
			ICCResult result;
			try {
				result = e.getResult();
				if (result != null) {
					ReportServerFactory.getInstance().openReport(result, adapters, ReportType.merge);
				}
			} catch (Exception e1) {
				return;
			}

		}
	}

}
