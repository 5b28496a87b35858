// Stand-in for the line-level coverage library's default report comparator (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.report;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.ui.report.AbstractCoverageReportComparator;
import com.ibm.rational.llc.ui.report.AbstractCoverageReportControl;

import org.eclipse.jface.viewers.Viewer;

/** Orders rows by name in the element column and by the column's figure in the others. */
public class DefaultCoverageReportComparator extends AbstractCoverageReportComparator {

	public DefaultCoverageReportComparator(AbstractCoverageReportControl control) {
		super(control);
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		int result;
		if (!(e1 instanceof ICoverableElement) || !(e2 instanceof ICoverableElement))
			result = String.valueOf(e1).compareToIgnoreCase(String.valueOf(e2));
		else if (getSortColumn() == fControl.getElementColumnIndex())
			result = name((ICoverableElement) e1).compareToIgnoreCase(name((ICoverableElement) e2));
		else {
			int aggregate = DefaultCoverageReportLabelProvider.aggregateOf(fControl, getSortColumn());
			result = Integer.compare(value((ICoverableElement) e1, aggregate), value((ICoverableElement) e2, aggregate));
			if (result == 0)
				result = name((ICoverableElement) e1).compareToIgnoreCase(name((ICoverableElement) e2));
		}
		return getSortOrder() ? result : -result;
	}

	private static String name(ICoverableElement element) {
		String name = element.getFormattedName();
		return name == null ? String.valueOf(element.getName()) : name;
	}

	private static int value(ICoverableElement element, int aggregate) {
		if (aggregate < 0)
			return 0;
		try {
			return element.getAggregate(aggregate, null);
		} catch (CoverageReportException e) {
			return 0;
		}
	}
}
