// Stand-in for the line-level coverage library's launch table control (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.control;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableColumn;

/** A table of coverage launches, name and date, in a container that sizes the columns. */
public class CoverageLaunchControl {

	private final CoverageTableContainer fContainer;
	private final TableViewer fViewer;

	public CoverageLaunchControl(Composite parent) {
		fContainer = new CoverageTableContainer(parent, SWT.NONE);
		fViewer = new TableViewer(fContainer, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		fViewer.getTable().setHeaderVisible(true);
		String[] names = { "Launch", "Date" }; //$NON-NLS-1$ //$NON-NLS-2$
		for (String name : names) {
			new TableColumn(fViewer.getTable(), SWT.LEFT).setText(name);
			fContainer.addColumnData(new ColumnWeightData(20, true));
		}
		fViewer.setContentProvider(ArrayContentProvider.getInstance());
		fViewer.setLabelProvider(new CoverageLaunchLabelProvider());
	}

	public TableViewer getTableViewer() {
		return fViewer;
	}

	public Control getControl() {
		return fContainer;
	}
}
