// Stand-in for the line-level coverage library's report comparator base (outside product, not on any registry).
package com.ibm.rational.llc.ui.report;

import org.eclipse.jface.viewers.ViewerComparator;

/** Sorts report rows by a column in a direction; clicking the sorted column again turns it round. */
public abstract class AbstractCoverageReportComparator extends ViewerComparator {

	protected final AbstractCoverageReportControl fControl;
	private int fSortColumn;
	private boolean fAscending = true;

	protected AbstractCoverageReportComparator(AbstractCoverageReportControl control) {
		fControl = control;
	}

	public int getSortColumn() {
		return fSortColumn;
	}

	public boolean getSortOrder() {
		return fAscending;
	}

	public void setSortColumn(int column) {
		fSortColumn = column;
	}

	public void setSortOrder(boolean ascending) {
		fAscending = ascending;
	}

	/** The same column turns the order round; another column sorts ascending. */
	public void sortingChanged(int column) {
		if (column == fSortColumn)
			fAscending = !fAscending;
		else {
			fSortColumn = column;
			fAscending = true;
		}
	}
}
