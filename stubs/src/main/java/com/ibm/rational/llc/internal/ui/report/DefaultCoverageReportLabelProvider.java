// Stand-in for the line-level coverage library's default report label provider (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.report;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.IMergedCoverableElement;
import com.ibm.rational.llc.internal.common.report.merged.CoverableElementDelta;
import com.ibm.rational.llc.ui.report.AbstractCoverageReportControl;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

/** Element name, coverage percentage, covered lines and total lines, one per column. */
public class DefaultCoverageReportLabelProvider extends CellLabelProvider {

	/** Aggregate indexes of the report: lines, covered lines, line coverage percentage. */
	static final int LINES = 0, COVERED_LINES = 4, PERCENTAGE = 8;

	protected final AbstractCoverageReportControl fReportControl;

	public DefaultCoverageReportLabelProvider(AbstractCoverageReportControl control) {
		fReportControl = control;
	}

	/** The aggregate that a column of the control shows, or -1 for the element column. */
	static int aggregateOf(AbstractCoverageReportControl control, int column) {
		if (column == control.getPercentageColumnIndex())
			return PERCENTAGE;
		if (column == control.getCoveredColumnIndex())
			return COVERED_LINES;
		if (column == control.getTotalColumnIndex())
			return LINES;
		return -1;
	}

	protected Image getColumnImage(Object element, int column) {
		return null;
	}

	protected String getColumnText(Object element, int column) {
		if (!(element instanceof ICoverableElement))
			return column == fReportControl.getElementColumnIndex() ? String.valueOf(element) : ""; //$NON-NLS-1$
		ICoverableElement coverable = (ICoverableElement) element;
		if (column == fReportControl.getElementColumnIndex()) {
			String name = coverable.getFormattedName();
			return name == null ? String.valueOf(coverable.getName()) : name;
		}
		int aggregate = aggregateOf(fReportControl, column);
		if (aggregate < 0)
			return ""; //$NON-NLS-1$
		try {
			if (coverable instanceof IMergedCoverableElement && ((IMergedCoverableElement) coverable).isElementDeltaEntry()) {
				// an element of a comparison: its value in the baseline report, then in parentheses
				// its value in the compared report where that differs ("6 (4)", "(4)" if only there)
				CoverableElementDelta delta = ((IMergedCoverableElement) coverable).getElementDelta();
				String baseline = text(delta.getBaselineValue(aggregate), aggregate);
				String compared = text(delta.getNewValue(aggregate), aggregate);
				if (delta.getNodeStatus() == 4)
					return "(" + compared + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				return delta.getNodeStatus() == 3 || baseline.equals(compared) ? baseline : baseline + " (" + compared + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			return text(coverable.getAggregate(aggregate, null), aggregate);
		} catch (CoverageReportException e) {
			return ""; //$NON-NLS-1$
		}
	}

	private static String text(int value, int aggregate) {
		if (aggregate == PERCENTAGE)
			return value < 0 ? "" : value + "%"; //$NON-NLS-1$ //$NON-NLS-2$
		return Integer.toString(value);
	}

	@Override
	public String getToolTipText(Object element) {
		if (element instanceof ICoverableElement)
			return getColumnText(element, fReportControl.getElementColumnIndex());
		return super.getToolTipText(element);
	}

	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		cell.setText(getColumnText(element, cell.getColumnIndex()));
		cell.setImage(getColumnImage(element, cell.getColumnIndex()));
	}
}
