package com.ibm.debug.pdt.tatt.internal.ui;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.ReportServerFactory;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.ReportType;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

/**
 * Static helpers of the TATT UI.
 */
public class TattUtilities
{
	/**
	 * Opens the merged view of the given result.
	 * 
	 * @param result the result to show
	 */
	public static void openMergedViewer(ICCResult result)
	{
		openMergedViewer(result, null, true);
	}

	/**
	 * Opens the view of the given result in the coverage report.
	 * 
	 * @param result the result to show; nothing is opened when it is <code>null</code>
	 * @param adapters the results the given result was made from, may be <code>null</code> for a merged result
	 * @param merged <code>true</code> to show it as a merged result, <code>false</code> as the report of one result,
	 *               which needs the adapters
	 */
	public static void openMergedViewer(ICCResult result, IResultAdapter[] adapters, boolean merged)
	{
		ReportServerFactory.getInstance().openReport(result, adapters, merged ? ReportType.merge : ReportType.report);
	}
}
