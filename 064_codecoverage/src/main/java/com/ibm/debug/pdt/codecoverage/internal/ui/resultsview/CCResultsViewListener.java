/*
 * Relays coverage service events and preference changes to a results view. Coverage events are
 * handled only after the view reports it is initialized. One type adds the launch to the content
 * provider's default location. Another fires a result-changed event for the view's matching result
 * through the shared event manager. A preference change marks the service dirty, then refreshes
 * each launch the service lists, passing its report when one exists.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.internal.ui.preferences.CLCoveragePreferenceChangedEvent;
import com.ibm.debug.pdt.codecoverage.internal.ui.preferences.ICoveragePreferenceListener;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.core.service.CoverageServiceEvent;
import com.ibm.rational.llc.core.service.ICoverageServiceListener;

public class CCResultsViewListener implements ICoverageServiceListener, ICoveragePreferenceListener {

	private ICCResultsView fView;
	private ResultsViewContentProvider fResultsViewContentProvider;
	
	public CCResultsViewListener(ICCResultsView view, ResultsViewContentProvider resultsViewContentProvider){
		fView = view;
		fResultsViewContentProvider = resultsViewContentProvider;
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * com.ibm.rational.llc.core.service.ICoverageServiceListener#coverageNotification
	 * (com.ibm.rational.llc.core.service.CoverageServiceEvent)
	 */
	public void coverageNotification(CoverageServiceEvent event) {
		if (fView.isInitilized()) {
			// The source is cast before the type is tested, so every event that gets past the
			// initialization check must carry a CLCoverageLaunch.
			CLCoverageLaunch launch = (CLCoverageLaunch) event.getSource();
			// Type 5 is skipped, and any type other than 4 or 7 also falls through without effect.
			if (event.getType() != 5) {
				if(event.getType() == 4 ){
					fResultsViewContentProvider.addLaunchToDefaultLocation(launch);
				}else if(event.getType() == 7){
					// If no view location holds a result for this launch, no event is fired.
					IResultAdapter adapter = findResult(launch);
					if (adapter != null) {
						CCResultEvent resultEvent = new CCResultEvent(adapter, CCResultEvent.RESULT_CHANGED);
						CCResultEventManager.getDefault().fireResultEvent(resultEvent);
					}
				}
			}
		}
	}
	
	/**
	 * Locations are scanned in the view's order, and the first match wins; null means none
	 * matched.
	 */
	private IResultAdapter findResult(CLCoverageLaunch launch) {
		for (IResultLocation location : fView.getResultLocations()) {
			IResultAdapter result = findResultFromLocation(launch, location);
			if(result != null){
				return result;
			}
		}
		return null;
	}
	
	private IResultAdapter findResultFromLocation(CLCoverageLaunch launch, IResultLocation location){
		for (IResultAdapter result : location.getResults()) {
			if (result instanceof ResultAdapter) {
				ResultAdapter r = (ResultAdapter) result;
				// Matching is by reference identity, and only ResultAdapter instances are
				// considered.
				if (r.getLaunch() == launch) { return result; }
			}
		}
		return null;
	}

	public void preferenceChanged(CLCoveragePreferenceChangedEvent event) {
		// The service is marked dirty before any launch is refreshed.
		CLCoverageService.getInstance().setDirty();
		for(CLCoverageLaunch launch : CLCoverageService.getInstance().getLaunches()){
			CoverageReport report = CLCoverageService.getInstance().getReportForLaunch(launch);
			if(report != null){
				CLCoverageService.getInstance().refreshState(launch, report);
			}else{
				CLCoverageService.getInstance().refreshState(launch);
			}
		}
	}

}
