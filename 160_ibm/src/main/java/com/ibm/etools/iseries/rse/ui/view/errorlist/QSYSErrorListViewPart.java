package com.ibm.etools.iseries.rse.ui.view.errorlist;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

/**
 * The Error List: the compile errors of one events file, one row per error marker, with
 * columns for the icons, id, message, severity, line, location and connection.
 */
public class QSYSErrorListViewPart extends ViewPart implements IQSYSErrorListConstants, IResourceChangeListener
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

	public static final String ID = "com.ibm.etools.iseries.rse.ui.ErrorListView"; //$NON-NLS-1$

	private static final String[] HEADINGS = { "", "", "ID", "Message", "Severity", "Line", "Location", "Connection" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	private static final int[] WIDTHS = { 20, 20, 70, 400, 60, 50, 200, 100 };

	private TableViewer viewer;
	private IFile eventsFile;
	private final QSYSErrorListFilter filter = new QSYSErrorListFilter(true, true, true, true, true);

	@Override
	public void createPartControl(Composite parent)
	{
		viewer = new TableViewer(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (int i = 0; i < HEADINGS.length; i++) {
			final int column = i;
			TableColumn c = new TableColumn(table, SWT.LEFT);
			c.setText(HEADINGS[i]);
			c.setWidth(WIDTHS[i]);
			c.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					sortBy(column);
				}
			});
		}
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new QSYSErrorListLabelProvider());
		viewer.addFilter(filter);
		viewer.setSorter(new QSYSErrorListSorter(5));
		getSite().setSelectionProvider(viewer);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
		refresh();
	}

	/** A second click on the sorted column reverses the order. */
	private void sortBy(int column)
	{
		Object current = viewer.getSorter();
		if (current instanceof QSYSErrorListSorter && ((QSYSErrorListSorter) current).getColumnNumber() == column) {
			QSYSErrorListSorter sorter = (QSYSErrorListSorter) current;
			sorter.setReversed(!sorter.isReversed());
			viewer.refresh();
		} else {
			viewer.setSorter(new QSYSErrorListSorter(column));
		}
	}

	/** Shows the errors of the events file, under the title. */
	public void configure(IFile eventsFile, String title)
	{
		this.eventsFile = eventsFile;
		setContentDescription(title == null ? "" : title); //$NON-NLS-1$
		refresh();
	}

	public IFile getEventsFile()
	{
		return eventsFile;
	}

	public QSYSErrorListFilter getFilter()
	{
		return filter;
	}

	/** The error markers of the events file; none when it has none or does not exist. */
	IMarker[] getMarkers()
	{
		if (eventsFile == null || !eventsFile.exists()) return new IMarker[0];
		try {
			return eventsFile.findMarkers(TYPE, false, IResource.DEPTH_ZERO);
		} catch (CoreException e) {
			return new IMarker[0];
		}
	}

	public void refresh()
	{
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.setInput(getMarkers());
		}
	}

	/** Markers of the shown file changed: show them again. */
	public void resourceChanged(IResourceChangeEvent event)
	{
		if (eventsFile == null || event.findMarkerDeltas(TYPE, false).length == 0) return;
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.getControl().getDisplay().asyncExec(this::refresh);
		}
	}

	@Override
	public void setFocus()
	{
		if (viewer != null) viewer.getControl().setFocus();
	}

	@Override
	public void dispose()
	{
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		super.dispose();
	}
}
