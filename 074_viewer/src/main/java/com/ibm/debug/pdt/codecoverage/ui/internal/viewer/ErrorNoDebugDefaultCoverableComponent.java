/*
 * Rebuilds a report component, with the same report and name, as one marked by
 * IErrorNotDebuggableElement. TotalCoverableElement.hasMoreThanOneDebugChild skips elements with
 * that mark.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorNotDebuggableElement;
import com.ibm.rational.llc.internal.common.report.DefaultCoverableComponent;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;

public class ErrorNoDebugDefaultCoverableComponent extends DefaultCoverableComponent implements IErrorNotDebuggableElement{
	
	
	public ErrorNoDebugDefaultCoverableComponent(DefaultCoverableComponent comp) {
		super((DefaultCoverageReport)comp.getReport(),comp.getName(),calcIdx(comp));
	}
	
    /**
     * The index is (component hash - parent hash) / 31 in integer arithmetic, the same rule as in
     * ErrorDefaultCoverableComponent.
     */
    private static int calcIdx(DefaultCoverableComponent comp)
    {
        int hash = comp.hashCode();
        int parentHash = comp.getParent().hashCode();
        return((hash-parentHash)/31);
    }  	
	
}
