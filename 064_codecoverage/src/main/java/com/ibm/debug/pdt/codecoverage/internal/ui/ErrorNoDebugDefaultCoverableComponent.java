/*
 * Copies a coverable component's report and name into a marker type for code without debug
 * information, which the viewer filter hides and TotalCoverableElement skips while the no-debug
 * filter is on.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.rational.llc.internal.common.report.DefaultCoverableComponent;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;

/**
 * Implementation of the IErrorNotDebuggableElement for an element that does not have debug information
 */
public class ErrorNoDebugDefaultCoverableComponent extends
		DefaultCoverableComponent implements IErrorNotDebuggableElement {
	
	public ErrorNoDebugDefaultCoverableComponent(DefaultCoverableComponent component) {
		super((DefaultCoverageReport)component.getReport(), component.getName(), calcIdx(component));
	}
	
	/**
	 * Uses the same index rule as the error component; a component with a null parent throws here.
	 */
	private static int calcIdx(DefaultCoverableComponent component) {
		int hash = component.hashCode();
		int parentHash = component.getParent().hashCode();
		return (hash - parentHash) / 31;
	}
}
