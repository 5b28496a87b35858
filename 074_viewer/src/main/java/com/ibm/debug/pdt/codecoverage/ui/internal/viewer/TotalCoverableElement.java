/*
 * Represents a totals row in a coverage report tree. Its name is the shared TOTAL label, its
 * aggregates come straight from the whole report, and it has no children of its own. The child
 * array is kept to count debuggable elements and for subclasses. The first flag and the coverage
 * level are stored for callers and subclasses.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorNotDebuggableElement;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;

import org.eclipse.core.runtime.IProgressMonitor;

public class TotalCoverableElement implements ICoverableElement{

	private CoverageReport fReport;
	private ICoverableElement fParent;
	/**
	 * The elements the total covers. Subclasses read this array to build their own figures, and
	 * hasMoreThanOneDebugChild needs it to be non-null.
	 */
	protected ICoverableElement[] fChildren;
	private boolean fFirst;
	protected ICCConstants.COVERAGE_LEVEL fCCLevel;

	public TotalCoverableElement(CLCoverageReportControl control, ICoverableElement[] children, CoverageReport report, ICoverableElement parent, boolean first,ICCConstants.COVERAGE_LEVEL ccLevel) {
		fReport = report;
		fParent = parent;
		fChildren = children;
		fFirst = first;
		fCCLevel = ccLevel;
	}

	public boolean isFirst() {
		return fFirst;
	}
	
	public Object getAdapter(Class adapter) {
		return null;
	}

	public int getAggregate(int aggregate, IProgressMonitor monitor) throws CoverageReportException {
		return fReport.getAggregate(aggregate, monitor);
	}

	/**
	 * Type 5 is this element's own type from getElementType, so for it the element is its own
	 * ancestor. Type 4 returns the stored parent, and any other type returns null.
	 */
	public ICoverableElement getAncestor(int type) {
		if(type == 5)
			return this;
		else if(type == 4)
			return fParent;
		return null;
	}

	public ICoverableElement[] getChildren(IProgressMonitor monitor) throws CoverageReportException {
		return null;
	}

	public int getElementType() {
		return 5;
	}

	public String getFormattedName() {
		return com.ibm.debug.pdt.codecoverage.internal.ui.Labels.TOTAL;
	}

	public String getId() {
		return this.getClass().getName();
	}

	public String getName() {
		return com.ibm.debug.pdt.codecoverage.internal.ui.Labels.TOTAL;
	}

	public ICoverableElement getParent() {
		return fParent;
	}

	public CoverageReport getReport() {
		return fReport;
	}

	public boolean isEntryEqual(ICoverableElement arg0) {
		return false;
	}

	/**
	 * Counts children not marked IErrorNotDebuggableElement and stops once two are found. For
	 * example, children [debuggable, not debuggable, debuggable] give true, and an empty array
	 * gives false.
	 */
	public boolean hasMoreThanOneDebugChild() {
		int hasDebugInfo = 0;
		for(int i=0; i < fChildren.length && hasDebugInfo < 2 ;i++){
			if(!(fChildren[i] instanceof IErrorNotDebuggableElement)){
				hasDebugInfo++;
			}
		}
		if(hasDebugInfo > 1){
			return true;
		}
		return false;
	}
}
