/*
 * Orders the object table's rows by the column at one position. compare maps that position to a
 * column id through the view, and compareColumn compares dates by time and sizes by number. Every
 * other column is compared as the provider's cell text, using the view's EBCDIC collator. The
 * result is negated when the sorter is reversed.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable;

import java.util.Comparator;
import java.util.Date;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorts the object table by one of its columns: names and texts in the host's (EBCDIC) order,
 * dates by time and sizes by number, ascending or reversed.
 */
@SuppressWarnings("deprecation")
public class ObjectTableSorter extends ViewerSorter
{
	private final ObjectTableView tableView;
	private final int columnNumber;
	/**
	 * When true, every comparison result is negated, giving descending order.
	 */
	private boolean reversed;

	public ObjectTableSorter(ObjectTableView tableView, int columnNumber)
	{
		this.tableView = tableView;
		this.columnNumber = columnNumber;
	}

	public int getColumnNumber()
	{
		return columnNumber;
	}

	public boolean isReversed()
	{
		return reversed;
	}

	public void setReversed(boolean reversed)
	{
		this.reversed = reversed;
	}

	public int compare(Viewer viewer, Object e1, Object e2)
	{
		// The column id is looked up on every compare, so the sort follows whatever column order
		// the view has at that moment.
		int result = compareColumn(tableView.getColumnId(columnNumber), e1, e2);
		return reversed ? -result : result;
	}

	/**
	 * Compares two elements by the column with the given id.
	 */
	protected int compareColumn(int columnId, Object e1, Object e2)
	{
		switch (columnId)
		{
			case 4: return compareDates(ObjectTableViewProvider.getDateModified(e1), ObjectTableViewProvider.getDateModified(e2));
			case 5: return compareDates(ObjectTableViewProvider.getDateCreated(e1), ObjectTableViewProvider.getDateCreated(e2));
			// Elements without a size get -1 from the provider, so in ascending order they come
			// before every sized object.
			case 6: return Long.compare(ObjectTableViewProvider.getSize(e1), ObjectTableViewProvider.getSize(e2));
			default:
			{
				ObjectTableViewProvider provider = tableView.getViewContentProvider();
				String s1 = provider.getColumnValueText(e1, columnId);
				String s2 = provider.getColumnValueText(e2, columnId);
				Comparator<Object> collator = tableView.getEbcdicCollator();
				// Both texts come from the same provider that fills the cells, so rows sort as
				// they read, in host collating order.
				return collator.compare(s1, s2);
			}
		}
	}

	private static int compareDates(Date d1, Date d2)
	{
		// Missing dates sort first: a null date against a real date gives -1, and two nulls
		// compare equal.
		if (d1 == null) return d2 == null ? 0 : -1;
		if (d2 == null) return 1;
		return d1.compareTo(d2);
	}
}
