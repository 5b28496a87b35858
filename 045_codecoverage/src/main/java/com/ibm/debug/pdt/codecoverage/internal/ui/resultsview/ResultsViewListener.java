/*
 * Relays coverage result events to the results view. Location events add, remove or refresh a
 * whole location, and result events refresh, clean up or update single results. A location event
 * may carry the location itself or its path string. A path is matched against locations already in
 * the view, and an event that matches none is dropped.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultListener;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.Job;

class ResultsViewListener implements ICCResultListener, IResultViewConstants {

	private final CCResultsView fView;
	
	public ResultsViewListener (CCResultsView view) {
		fView = view;
	}
	
	@Override
	public void resultLocationNotification(CCResultEvent event) {
		IResultLocation location = getLocation(event);
		
		if (location != null) {
			switch (event.getType()) {
			case CCResultEvent.LOCATION_ADDED:
				// Results are reloaded before the location is added, so the view gets the location
				// with its current contents.
				location.refreshResults();
				fView.addResultLocation(location, true);
				break;
			
			case CCResultEvent.LOCATION_DELETED:
				fView.removeResultLocation(location);
				fView.refresh();
				break;
				
			case CCResultEvent.LOCATION_CONTENT_CHANGED:
				try {
					// Waits for every job in the DeleteResultJob family to finish before
					// reloading, so results being deleted do not reappear. If the wait is
					// cancelled or interrupted, the error is logged and the refresh goes ahead
					// anyway.
					Job.getJobManager().join("DeleteResultJob", null); //$NON-NLS-1$
				} catch (OperationCanceledException | InterruptedException e) {
					ResultsViewPlugin.log(e);
				}
			
				location.refreshResults();
			
				fView.refreshResultLocation(location);
				break;
			
			case CCResultEvent.LOCATION_STATUS_CHANGED:
				// A status change only redraws the location; its results are not reloaded.
				fView.refreshResultLocation(location);
			
				break;
			case CCResultEvent.RESULT_PATH_CHANGED:
				fView.updatePreferenceNode();
				break;
			}
		}
		
	}

	private IResultLocation getLocation(CCResultEvent event) {
		if (event.getSource() instanceof IResultLocation) {
			 return (IResultLocation)event.getSource();
		}
		else if (event.getSource() instanceof String) {
			IResultLocation[] resultLocations = fView.getResultLocations();
			for (IResultLocation location : resultLocations) {
				// The comparison is exact and case-sensitive, and the first location with that
				// path is used.
				if (location.getPath().equals(event.getSource())) {
					return location;
				}
			}
		}
		
		return null;
	}


	@Override
	public void resultNotification(CCResultEvent event) {
		Object source = event.getSource();
		IResultAdapter result = null;
		// RESULT_ADDED accepts either a single result or an array of results. Any other source,
		// including null, is ignored for that event.
		if (source instanceof IResultAdapter) {
			result = (IResultAdapter)source;
		}
		
		switch (event.getType()) {
		case CCResultEvent.RESULT_ADDED:
			if (result != null) {
				fView.refreshResultLocation(result.getResultLocation(), result);
			}
			else if (source instanceof IResultAdapter[]) {
				for (IResultAdapter r : (IResultAdapter[])source) {
					fView.refreshResultLocation(r.getResultLocation(), r);
				}
			}
			break;
		case CCResultEvent.RESULT_DELETED:
			if (result != null) {
				// Cleanup happens only when the source is a single IResultAdapter; an array source
				// does nothing here.
				result.cleanup(true);
			}
			break;
		case CCResultEvent.RESULT_CHANGED:
			// Unlike the other cases, RESULT_CHANGED passes the source to the view unchecked,
			// whatever its type.
			fView.update(source);
			break;
		}
	}
		

}
