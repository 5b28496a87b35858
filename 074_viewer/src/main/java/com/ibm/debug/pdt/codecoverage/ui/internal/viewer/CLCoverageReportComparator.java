/*
 * Orders the rows of the coverage report tree. Total rows are pinned to the top or bottom, and
 * method rows sorted on the control's count column are ordered by function count. All other pairs
 * go to a DefaultCoverageReportComparator, whose sort column and order are kept in step with this
 * one.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.internal.ui.report.DefaultCoverageReportComparator;
import com.ibm.rational.llc.internal.ui.report.DefaultCoverageReportControl;
import com.ibm.rational.llc.ui.report.AbstractCoverageReportComparator;

import org.eclipse.jface.viewers.Viewer;

public class CLCoverageReportComparator extends AbstractCoverageReportComparator {

	private DefaultCoverageReportComparator fDefault;

	protected CLCoverageReportComparator(DefaultCoverageReportControl control) {
		super(control);
		fDefault = new DefaultCoverageReportComparator(control);
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		// A total row's place ignores the sort order: isFirst puts it before the other element,
		// otherwise after. When both elements are totals, e1 decides.
		if (e1 instanceof TotalCoverableElement) {
			if (((TotalCoverableElement)e1).isFirst()) {
				return -1;
			}
			return 1;
		}

		if (e2 instanceof TotalCoverableElement) {
			if (((TotalCoverableElement)e2).isFirst()) {
				return 1;
			}
			return -1;
		}

		if (getSortColumn() == ((CLCoverageReportControl) fControl).getCountColumnIndex() && (e1 instanceof ICoverableMethod) && (e2 instanceof ICoverableMethod)) {
			// Example: counts 3 and 7 give -4 ascending, which places the first method earlier,
			// and 4 descending.
			int ascending = getSortOrder() == true ? 1 : -1;

			int count1 = ((CLCoverageReportControl) fControl).getFunctionCount((ICoverableMethod)e1);
			int count2 = ((CLCoverageReportControl) fControl).getFunctionCount((ICoverableMethod)e2);
			return ascending * (count1 - count2);
		}

		return fDefault.compare(viewer, e1, e2);
	}

	@Override
	public void setSortColumn(int column) {
		// A column is accepted only when the tree exists and the index is below its column count;
		// otherwise neither comparator changes.
		if (fControl.getTreeViewer() != null && column < fControl.getTreeViewer().getTree().getColumnCount()) {
			fDefault.setSortColumn(column);
			super.setSortColumn(column);
		}
	}

	@Override
	public void setSortOrder(boolean ascending) {
		// Both comparators get the same order, so delegated comparisons follow the direction shown
		// in the tree.
		fDefault.setSortOrder(ascending);
		super.setSortOrder(ascending);
	}

	@Override
	public void sortingChanged(int column) {
		fDefault.sortingChanged(column);
		super.sortingChanged(column);
	}
}
