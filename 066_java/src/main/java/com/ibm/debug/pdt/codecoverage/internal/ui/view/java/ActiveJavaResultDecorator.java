/*
 * A label decorator that appends an "active" marker to the label of the result whose launch equals
 * the coverage service's active launch. The active launch is read once at construction and then
 * kept up to date by a service listener. The last result decorated as active is remembered, so
 * that when the active launch changes a RESULT_CHANGED event can be fired for it and its label
 * redrawn. dispose unregisters the listener.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.core.CoverageCore;
import com.ibm.rational.llc.core.service.CoverageServiceEvent;
import com.ibm.rational.llc.core.service.ICoverageServiceListener;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class ActiveJavaResultDecorator implements ILabelDecorator {
	private IResultAdapter fActiveResult;
	private CoverageLaunch fActiveLaunch;

	/**
	 * fActiveResult is set only in decorateText, so no event is fired until some result has been
	 * decorated as active. The event names the previously active result, so its marker can be
	 * removed.
	 */
	ICoverageServiceListener fCoverageListener = new ICoverageServiceListener() {

		public void coverageNotification(CoverageServiceEvent event) {
				// 7: the active coverage launch changed
				if (event.getType() == 7) {
					fActiveLaunch = (CoverageLaunch) event.getSource();
					if (fActiveResult != null)
						CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(fActiveResult, CCResultEvent.RESULT_CHANGED));
			}
		}

	};


	public ActiveJavaResultDecorator() {
		try {
			CoverageCore.getCoverageService().addServiceListener(fCoverageListener);
			fActiveLaunch = CoverageCore.getCoverageService().getLaunch(new NullProgressMonitor(), true);
		}
		catch (CoreException e) {
			JavaCCResultsPlugin.log(e);
		}
	}
	public void addListener(ILabelProviderListener listener) {

	}

	public void dispose() {
		CoverageCore.getCoverageService().removeServiceListener(fCoverageListener);

	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	/**
	 * Returning null leaves the image undecorated.
	 */
	public Image decorateImage(Image image, Object element) {
		return null;
	}

	public String decorateText(String text, Object item) {
		String result = text;
		// Compares with equals, so a null fActiveLaunch never matches and no marker is added.
		if ((item instanceof JavaCCResultAdapter) && (((JavaCCResultAdapter)item).getLaunch()).equals(fActiveLaunch)) {
			result = result + NLS.bind(" ({0})", Labels.ACTIVE); //$NON-NLS-1$
			// Remembered so the listener can fire a change for this result when the active launch
			// moves elsewhere.
			fActiveResult = (JavaCCResultAdapter)item;
		}

		return result;
	}

}
