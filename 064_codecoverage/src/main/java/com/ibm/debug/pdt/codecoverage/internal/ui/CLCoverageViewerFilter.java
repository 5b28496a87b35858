package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.CLCoverageReportControl;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.TotalCoverableElement;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.rational.llc.common.report.ICoverableElement;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Viewer filter for the CodeCoverage report viewer tree
 */
public class CLCoverageViewerFilter extends ViewerFilter {	
	/**
	 * Counts the hide flags that are on. Each setter changes it only when its flag really changes,
	 * so it equals the number of true flags; zero means nothing is filtered.
	 */
	private int fNumFiltersApplied = 0;
	private boolean fHideThreshold;
	private boolean fHideAboveThreshold;
	private boolean fHideInfo;
	private boolean fHideWarning;
	private boolean fHideError;
	private boolean fHideNoDebug;
	private CLCoverageReportControl fControl;
		
	public CLCoverageViewerFilter(boolean hideNoDebug, CLCoverageReportControl control) {
		fHideNoDebug = hideNoDebug;
		fControl = control;
		// Starts the count at one so it agrees with fHideNoDebug, which is set here without going
		// through its setter.
		if (hideNoDebug) {
			fNumFiltersApplied = 1;
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (fNumFiltersApplied > 0) {
			// Total rows return here, so the level and threshold filters never hide them. With
			// no-debug hiding on, a total shows only when two or more of its children have debug
			// information.
			if (element instanceof TotalCoverableElement) {
				if (fHideNoDebug) {
					return ((TotalCoverableElement) element).hasMoreThanOneDebugChild();
				}
				return true;
			}
			if (element instanceof IErrorCoverableElement) {
				String error = ((IErrorCoverableElement) element).getError();
				// The first letter of the error message will tell us what kind of error message this is which will tell us
				// the filter that is applied
				String errorLevel = error.substring(0, 1);
				// Only the first character is compared, ignoring case, so the error must be
				// non-empty here. An error row not hidden by its level still goes on to the
				// threshold check below.
				if ((fHideError && errorLevel.equalsIgnoreCase("E")) || (fHideWarning && errorLevel.equalsIgnoreCase("W")) ||  //$NON-NLS-1$
						(fHideInfo && errorLevel.equalsIgnoreCase("I"))) { //$NON-NLS-1$
					return false;
				}
			}
			else if (element instanceof IErrorNotDebuggableElement) {
				if (fHideNoDebug) {
					return false;
				}
			}
			// See if the element is above or below the threshold depending on the filter
			CLCoverageLaunch launch = CLCoverageReportControl.getLaunch(fControl);
			// The setters keep the two threshold filters exclusive, so at most one of these
			// branches applies.
			if (fHideThreshold && element instanceof ICoverableElement) {
				return (CLCoverageViewerUtils.checkCoverableElementState((ICoverableElement) element, launch));
			}
			else if (fHideAboveThreshold && element instanceof ICoverableElement) {
				return (CLCoverageViewerUtils.checkCoverableElementState((ICoverableElement) element, launch, false));
			}
		}
		// If there are no filters on then just show the elements
		return true;
	}
	
	/**
	 * Filter to show all elements regardless of filter.
	 */
	public void setShowAllElements() {
		setHideError(false);
		setHideWarning(false);
		setHideInfo(false);
		setHideNoDebug(false);
		setHideThreshold(false);
		setHideAboveThreshold(false);
	}
	
	/**
	 * Set the hide all items above the coverage threshold filter
	 * @param value
	 * 	true if we want the filter on, false otherwise
	 */
	public void setHideAboveThreshold(boolean value) {
		if (fHideAboveThreshold != value) {
			fHideAboveThreshold = value;
			// Turning this on turns the other threshold filter off. That lowers the count by one
			// and the call below raises it by one, so swapping filters leaves the count unchanged.
			if (fHideAboveThreshold) {
				setHideThreshold(false);
			}
			adjustNumberOfFilters(value);
		}
	}
	
	/**
	 * Set the hide all items below the coverage threshold filter
	 * @param value
	 * 	true if we want the filter on, false otherwise
	 */
	public void setHideThreshold(boolean value) {
		if (fHideThreshold != value) {
			fHideThreshold = value;
			// Same exclusion as in setHideAboveThreshold, with the roles swapped.
			if (fHideThreshold) {
				setHideAboveThreshold(false);
			}
			adjustNumberOfFilters(value);
		}
	}
	
	/**
	 * Set the Hide all no debug filter
	 * @param value
	 * 	true if we want the filter on, false otherwise
	 */
	public void setHideNoDebug(boolean value) {
		if (fHideNoDebug != value) {
			fHideNoDebug = value;
			adjustNumberOfFilters(value);
		}
	}
	
	/**
	 * Set the Hide all info messages filter
	 * @param value
	 * 	true if we want the filter on, false otherwise
	 */
	public void setHideInfo(boolean value) {
		if (fHideInfo != value) {
			fHideInfo = value;
			adjustNumberOfFilters(value);
		}
	}
	
	/**
	 * Set the Hide all warnings filter
	 * @param value
	 * 	true if we want the filter on, false otherwise
	 */
	public void setHideWarning(boolean value) {
		if (fHideWarning != value) {
			fHideWarning = value;
			adjustNumberOfFilters(value);
		}
	}
	
	/**
	 * Set the Hide all errors filter
	 * @param value
	 * 	true if we want the filter on, false otherwise
	 */
	public void setHideError(boolean value) {
		if (fHideError != value) {
			fHideError = value;
			adjustNumberOfFilters(value);
		}
	}
	
	private void adjustNumberOfFilters(boolean increase) {
		if (increase) {
			fNumFiltersApplied++;
		}
		else {
			fNumFiltersApplied--;
		}
	}

	public boolean isShowingAll() {
		if (fNumFiltersApplied == 0) {
			return true;
		}
		return false;
	}

}
