// Stand-in for the line-level coverage library's ICoverableElement (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A node of a coverage report. Element types: 0 package, 1 type, 2 method, 3 unit, 4 report,
 * 5 component. Aggregates: 0 total lines, 1 total methods, 2 total types, 3 total units,
 * 4 covered lines, 5 covered methods, 6 covered types, 7 covered units, 8 and 9 line percentage
 * (-1 when nothing is coverable), 10 method percentage.
 */
public interface ICoverableElement extends IAdaptable {

	int getAggregate(int aggregate, IProgressMonitor monitor) throws CoverageReportException;

	ICoverableElement getAncestor(int ancestorType);

	ICoverableElement[] getChildren(IProgressMonitor monitor) throws CoverageReportException;

	int getElementType();

	String getFormattedName();

	String getId();

	String getName();

	ICoverableElement getParent();

	CoverageReport getReport();

	boolean isEntryEqual(ICoverableElement element);
}
