/*
 * Rebuilds a report component with the same report and name, and attaches an error message that
 * getError returns.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorCoverableElement;
import com.ibm.rational.llc.internal.common.report.DefaultCoverableComponent;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;

public class ErrorDefaultCoverableComponent extends DefaultCoverableComponent implements IErrorCoverableElement{
	
	private String fError;
	
	public ErrorDefaultCoverableComponent(DefaultCoverableComponent comp, String error) {
		super((DefaultCoverageReport)comp.getReport(),comp.getName(),calcIdx(comp));
		fError = error;
	}
	
    /**
     * Derives the index from the hash codes of the component and its parent. Hash 100 and parent
     * hash 38 give (100 - 38) / 31 = 2, since integer division drops the remainder.
     */
    private static int calcIdx(DefaultCoverableComponent comp)
    {
        int hash = comp.hashCode();
        int parentHash = comp.getParent().hashCode();
        return((hash-parentHash)/31);
    } 

	public String getError() {
		return fError;
	}
	
}
