/*
 * Acts as the synthetic total row of a coverage report tree, summing over the children array it is
 * given instead of reading report data. Total (0) and covered (4) counts are summed per child, and
 * the percentage (9) is derived from both sums. While the report control's no-debug filter is on,
 * children without debug information are left out of every count.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.CLCoverageReportControl;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class TotalCoverableElement implements ICoverableElement {

	private CoverageReport fReport;
	private ICoverableElement fParent;
	protected ICoverableElement[] fChildren;
	private boolean fFirst;
	private CLCoverageReportControl fControl;
	protected ICCConstants.COVERAGE_LEVEL fCCLevel;
	
	public TotalCoverableElement(CLCoverageReportControl control, ICoverableElement[] children, CoverageReport report, ICoverableElement parent, boolean first, ICCConstants.COVERAGE_LEVEL ccLevel) {
		fReport = report;
		fParent = parent;
		fChildren = children;
		fFirst = first;
		fControl = control;
		fCCLevel = ccLevel;
	}
	
	public boolean isFirst() {
		return fFirst;
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	@Override
	public int getAggregate(int aggregate, IProgressMonitor monitor)
			throws CoverageReportException {
		switch (aggregate) {
		// 0: total, 4: covered
		case 0:
		case 4:
			return getLinesFromChildren(monitor, aggregate);
		// 9: percentage
		case 9:
			return getPercentageFromChildren(monitor);
		}
		// Aggregates other than 0, 4 and 9 yield 0.
		return 0;
	}
	
	/**
	 * A child whose aggregate lookup throws is logged and adds nothing, so the sum continues with
	 * the remaining children.
	 */
	private int getLinesFromChildren(IProgressMonitor monitor, int aggregate) {
		int result = 0;
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		for (int i = 0; i < fChildren.length; i++) {
			try {
				if (!fControl.isNoDebugFilterEnabled() || !(fChildren[i] instanceof IErrorNotDebuggableElement)) {
					// at module level each child counts once towards the total
					if (fCCLevel == ICCConstants.COVERAGE_LEVEL.MODULE && aggregate == 0) {
						result++;
					}
					else {
						result += fChildren[i].getAggregate(aggregate, monitor);
					}
				}
			}
			catch (CoverageReportException e) { 
				CLCoverageUtils.logError(e);
			}
		}
		return result;
	}
	
	private int getPercentageFromChildren(IProgressMonitor monitor) {
		int total = getLinesFromChildren(monitor, 0);
		// With no counted children the result is 0, which avoids dividing by zero.
		if (total == 0) {
			return total;
		}
		int covered = getLinesFromChildren(monitor, 4);
		// Integer division truncates: 2 covered of 3 total gives 200 / 3 = 66.
		return (covered * 100)/total;
	}

	public ICoverableElement getAncestor(int type) {
		// 5: this element's own type
		if (type == 5) {
			return this;
		}
		// Type 4 resolves to the stored parent; any type other than 4 or 5 gives null.
		if (type == 4) {
			return fParent;
		}
		return null;
	}

	/**
	 * Has no children of its own; null is returned, not an empty array.
	 */
	@Override
	public ICoverableElement[] getChildren(IProgressMonitor arg0)
			throws CoverageReportException {
		return null;
	}

	@Override
	public int getElementType() {
		return 5;
	}

	public String getFormattedName() {
		return Labels.TOTAL;
	}

	public String getId() {
		return this.getClass().getName();
	}

	@Override
	public String getName() {
		return Labels.TOTAL;
	}

	@Override
	public ICoverableElement getParent() {
		return fParent;
	}

	@Override
	public CoverageReport getReport() {
		return fReport;
	}

	public boolean isEntryEqual(ICoverableElement arg0) {
		return false;
	}
	
	/**
	 * Stops counting once two children with debug information are found; for example [no-debug, A,
	 * B, C] stops after B and returns true, while [no-debug, A] returns false.
	 */
	public boolean hasMoreThanOneDebugChild() {
		int hasDebugInfo = 0;
		for (int i = 0; i < fChildren.length && hasDebugInfo < 2; i++) {
			if (!(fChildren[i] instanceof IErrorNotDebuggableElement)) {
				hasDebugInfo++;
			}
		}
		if (hasDebugInfo > 1) {
			return true;
		}
		return false;
	}

}
