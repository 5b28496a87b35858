package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.core.service.CoverageServiceEvent;
import com.ibm.rational.llc.core.service.ICoverageServiceListener;

import java.util.List;

/**
 * Code coverage listener to update the Code Coverage Results view when coverage
 * reporting for a launch completes, and to refresh launches when coverage preferences change.
 */
public class CCResultsViewListener implements ICoverageServiceListener, ICoveragePreferenceListener {
	
	private ICCResultsView fView;
	
	public CCResultsViewListener(ICCResultsView view, ResultsViewContentProvider resultsViewContentProvider)
	{
		fView = view;
	}

	/**
	 * Events that arrive before the Results view is initialized are dropped, not queued.
	 */
	public void coverageNotification(CoverageServiceEvent event) {
		
		// Make sure the Results view is up and running before updating 
		if ( fView.isInitilized() )
		{
			// The event source must be a CLCoverageLaunch; any other source type throws
			// ClassCastException.
			CLCoverageLaunch launch = (CLCoverageLaunch) event.getSource();
			
			int type = event.getType();
			
			// Event type 7 is forwarded to the results view as result event type 7
			if ( type == 7 )
			{
				IResultAdapter result = findResult(launch);
				if ( result != null )
					CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(result, CCResultEvent.RESULT_CHANGED));
			}
		}
	}

	/**
	 * Returns the first matching result, searching result locations in the order the view gives
	 * them, or null when no location holds one.
	 */
	private IResultAdapter findResult(CLCoverageLaunch launch) {
		IResultLocation[] resultLocations = fView.getResultLocations();
		for (IResultLocation location : resultLocations)
		{
			IResultAdapter result = findResultFromLocation(launch,location);
			if ( result != null )
				return result;
		}
		
		return null;
	}

	/**
	 * Only ResultAdapter instances can match, and only when the adapter's local path or data file
	 * name equals the launch's backing store.
	 */
	private IResultAdapter findResultFromLocation(CLCoverageLaunch launch, IResultLocation location) {
		List<IResultAdapter> results = location.getResults();
		for ( IResultAdapter result : results )
		{
			if ( result instanceof ResultAdapter )
			{
				if ( ((ResultAdapter)result).getLocalPath().equals(launch.getBackingStore()) 
						|| ((ResultAdapter)result).getDataFileName().equals(launch.getBackingStore()) )
					return result;
			}
		}
		
		return null;
	}
	
	public void preferenceChanged(CLCoveragePreferenceChangedEvent event) {
		// Mark the service dirty and refresh every launch so the coverage
		// tables reflect the changed preferences.

		CLCoverageService.getInstance().setDirty();

		// Each launch is refreshed with its report when the service has one, and without a report
		// otherwise.
		CLCoverageLaunch launches[] = CLCoverageService.getInstance().getLaunches();
		for (CLCoverageLaunch launch : launches) {
			CoverageReport report = CLCoverageService.getInstance().getReportForLaunch(launch);

			if (report != null)
			{
				CLCoverageService.getInstance().refreshState(launch, report);
			} 
			else
			{
				CLCoverageService.getInstance().refreshState(launch);
			}
		}
	}
}
