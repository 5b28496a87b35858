/*
 * Copies a coverable component's report and name into a new component that carries an error
 * string, whose first letter (E, W or I) the viewer filter uses to decide whether to hide it.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.rational.llc.internal.common.report.DefaultCoverableComponent;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;

public class ErrorDefaultCoverableComponent extends DefaultCoverableComponent implements IErrorCoverableElement {
	private String fError;
	
	public ErrorDefaultCoverableComponent(DefaultCoverableComponent component, String error) {
		super((DefaultCoverageReport)component.getReport(), component.getName(), calcIdx(component));
		fError = error;
	}
	
	/**
	 * The index is the hash-code difference from the parent divided by 31: hashes 100 and 38 give
	 * 62 / 31 = 2.
	 */
	private static int calcIdx(DefaultCoverableComponent component) {
		int hash = component.hashCode();
		int parentHash = component.getParent().hashCode();
		return (hash - parentHash) / 31;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.internal.ui.IErrorCoverableElement#getError()
	 */
	@Override
	public String getError() {
		return fError;
	}
}
