// Stand-in for the line-level coverage library's default report control (outside product, not on any registry): default providers and a percentage bar.
package com.ibm.rational.llc.internal.ui.report;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.ui.report.AbstractCoverageReportComparator;
import com.ibm.rational.llc.ui.report.AbstractCoverageReportControl;
import com.ibm.rational.llc.ui.report.CoverageReportControlConfiguration;
import com.ibm.rational.llc.ui.report.ICoverageReportContentProvider;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DefaultCoverageReportControl extends AbstractCoverageReportControl {

	public DefaultCoverageReportControl(FormToolkit toolkit, Composite parent, CoverageReportControlConfiguration configuration) {
		super(toolkit, parent, configuration);
	}

	@Override
	protected ICoverageReportContentProvider createContentProvider() {
		return new DefaultCoverageReportContentProvider();
	}

	@Override
	protected CellLabelProvider createLabelProvider() {
		return new DefaultCoverageReportLabelProvider(this);
	}

	@Override
	protected AbstractCoverageReportComparator createViewerComparator() {
		return new DefaultCoverageReportComparator(this);
	}

	/** Draws a bar of the row's coverage percentage: green for the covered part, red for the rest. */
	@Override
	protected void paintPercentageColumnCell(Event event) {
		Object element = ((TreeItem) event.item).getData();
		if (!(element instanceof ICoverableElement))
			return;
		int percentage;
		try {
			percentage = ((ICoverableElement) element).getAggregate(DefaultCoverageReportLabelProvider.PERCENTAGE, null);
		} catch (CoverageReportException e) {
			return;
		}
		if (percentage < 0)
			return;
		Rectangle bounds = ((TreeItem) event.item).getBounds(event.index);
		GC gc = event.gc;
		int width = Math.max(0, bounds.width / 2 - 4);
		int covered = width * Math.min(100, percentage) / 100;
		int y = bounds.y + 3, height = Math.max(1, bounds.height - 6);
		gc.setBackground(event.display.getSystemColor(SWT.COLOR_DARK_GREEN));
		gc.fillRectangle(bounds.x + 2, y, covered, height);
		gc.setBackground(event.display.getSystemColor(SWT.COLOR_RED));
		gc.fillRectangle(bounds.x + 2 + covered, y, width - covered, height);
	}
}
