package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultListener;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens to the results view for the report server: when a result adapter is deleted, the
 * results and adapters that the web report stored for it are dropped, so the servlets no longer
 * serve them.
 */
public class WebResultsViewListener implements ICCResultListener {

	@Override
	public void resultNotification(CCResultEvent event) {
		if (event.getType() != CCResultEvent.RESULT_DELETED || !(event.getSource() instanceof IResultAdapter)) {
			return;
		}
		IResultAdapter deleted = (IResultAdapter) event.getSource();
		List<Integer> ids = new ArrayList<Integer>();
		synchronized (ReportServerFactory.fAdaptersById) {
			for (Map.Entry<Integer, IResultAdapter[]> entry : ReportServerFactory.fAdaptersById.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				for (IResultAdapter adapter : entry.getValue()) {
					if (adapter == deleted) {
						ids.add(entry.getKey());
						break;
					}
				}
			}
		}
		for (Integer id : ids) {
			ReportServerFactory.getInstance().remove(id);
		}
	}

	@Override
	public void resultLocationNotification(CCResultEvent event) {
		// Locations hold no report data of their own; their results are dropped one by one.
	}
}
