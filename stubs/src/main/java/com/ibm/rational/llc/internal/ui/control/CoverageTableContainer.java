// Stand-in for the line-level coverage library's table container (outside product, not on any registry): shares the table width among its columns by weight.
package com.ibm.rational.llc.internal.ui.control;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class CoverageTableContainer extends Composite {

	private final List<ColumnLayoutData> fColumns = new ArrayList<ColumnLayoutData>();

	public CoverageTableContainer(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		addListener(SWT.Resize, e -> layoutColumns());
	}

	public void addColumnData(ColumnLayoutData data) {
		fColumns.add(data);
	}

	/** Fixed columns get their pixels; the rest of the width is shared by weight. */
	void layoutColumns() {
		Table table = null;
		for (org.eclipse.swt.widgets.Control child : getChildren())
			if (child instanceof Table)
				table = (Table) child;
		if (table == null)
			return;
		TableColumn[] columns = table.getColumns();
		int width = getClientArea().width - 2 * table.getBorderWidth();
		int fixed = 0, weights = 0;
		for (int i = 0; i < columns.length && i < fColumns.size(); i++) {
			ColumnLayoutData data = fColumns.get(i);
			if (data instanceof ColumnPixelData)
				fixed += ((ColumnPixelData) data).width;
			else if (data instanceof ColumnWeightData)
				weights += ((ColumnWeightData) data).weight;
		}
		int rest = Math.max(0, width - fixed);
		for (int i = 0; i < columns.length && i < fColumns.size(); i++) {
			ColumnLayoutData data = fColumns.get(i);
			if (data instanceof ColumnPixelData)
				columns[i].setWidth(((ColumnPixelData) data).width);
			else if (data instanceof ColumnWeightData && weights > 0)
				columns[i].setWidth(Math.max(((ColumnWeightData) data).minimumWidth, rest * ((ColumnWeightData) data).weight / weights));
		}
	}
}
