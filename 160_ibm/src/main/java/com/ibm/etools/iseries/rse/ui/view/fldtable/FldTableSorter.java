package com.ibm.etools.iseries.rse.ui.view.fldtable;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorts the rows of the field table view by one column, ascending or (reversed) descending. The
 * length column sorts by number, the others by text.
 */
public class FldTableSorter extends ViewerSorter
{
	private final FldTableView view;
	private final int columnNumber;
	private boolean reversed;

	public FldTableSorter(FldTableView view, int columnNumber)
	{
		this.view = view;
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
		FldTableViewProvider provider = view.getProvider();
		String s1 = provider.getColumnText(e1, columnNumber);
		String s2 = provider.getColumnText(e2, columnNumber);
		int result;
		if (columnNumber == FldTableViewProvider.COLUMN_LENGTH)
		{
			// "digits,decimals" for numbers: by digits, then by decimal positions
			result = Integer.compare(part(s1, 0), part(s2, 0));
			if (result == 0)
				result = Integer.compare(part(s1, 1), part(s2, 1));
		}
		else
			result = s1.compareToIgnoreCase(s2);
		return reversed ? -result : result;
	}

	private static int part(String s, int index)
	{
		String[] parts = s.split(","); //$NON-NLS-1$
		if (index >= parts.length)
			return 0;
		try
		{
			return Integer.parseInt(parts[index].trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
