/*
 * Orders debug profiles by the text of a chosen column, cycling that column through ascending,
 * descending and unsorted each time it is picked again.
 */
package com.ibm.debug.pdt.ui.profile.internal.view;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

public class DebugProfileTableComparator extends ViewerComparator
{
	/**
	 * Indexed by sort direction: ascending keeps the compareTo sign and descending flips it; the
	 * NOSORT entry is never used because compare returns before multiplying.
	 */
	private static final int[] fSortFactor = { 0, 1, -1 };

	private static final int NOSORT = 0;
	private static final int ASCENDING = 1;
	private static final int DESCENDING = 2;

	protected int fSortColumn = -1;
	protected int fSortDirection = NOSORT;

	private CellLabelProvider fLabelProvider;
	private CellLabelProvider fDefaultLabelProvider;

	public DebugProfileTableComparator()
	{
		super();
	}

	public void setDefaultLabelProvider(CellLabelProvider defaultLabelProvider)
	{
	    fDefaultLabelProvider = defaultLabelProvider;
	}

	public void setColumn(int column, CellLabelProvider labelProvider)
	{
		// Picking the same column cycles ascending, descending, unsorted; leaving descending drops
		// the column's provider so labels come from the default provider. A different column,
		// including the first pick while fSortColumn is -1, starts ascending.
		if (column == fSortColumn)
		{
			switch (fSortDirection)
			{
			case NOSORT:
				fSortDirection = ASCENDING;
				break;
			case ASCENDING:
				fSortDirection = DESCENDING;
				break;
			case DESCENDING:
				fSortDirection = NOSORT;
				fLabelProvider = null;
				break;
			}
		}
		else
		{
			fSortColumn = column;
			fSortDirection = ASCENDING;
			fLabelProvider = labelProvider;
		}
	}

	// Get the direction for the sort icon in the table header
	// to indicate the direction of the sort:  up/down
	public int getSortDirection()
	{
		switch (fSortDirection)
		{
			default:
			case NOSORT:
				return SWT.NONE;
			case ASCENDING:
				return SWT.UP;
			case DESCENDING:
				return SWT.DOWN;
		}
	}

	@Override
	public int compare(Viewer viewer, Object profile1, Object profile2)
	{
		// Without any label provider fall back to the default comparison
		if ((fLabelProvider == null) && (fDefaultLabelProvider == null))
		{
			return super.compare(viewer, profile1, profile2);
		}

		String label1 = getLabel(profile1);
		String label2 = getLabel(profile2);
		// String.compareTo is case-sensitive: "B" against "a" gives -31, so B sorts first when
		// ascending and last when descending.
		int sortResult = label1.compareTo(label2);

		if (fSortDirection == NOSORT)
		{
			return sortResult;
		}
		return sortResult * fSortFactor[fSortDirection];
	}

	private String getLabel(Object profile)
	{
		// The column provider is used when it is a ColumnLabelProvider or
		// DecoratingStyledCellLabelProvider; otherwise the default provider is used only if it is
		// a DecoratingStyledCellLabelProvider, and any other case yields an empty string, so such
		// profiles compare equal.
		if (fLabelProvider instanceof ColumnLabelProvider)
		{
			return ((ColumnLabelProvider)fLabelProvider).getText(profile);
		}
		if (fLabelProvider instanceof DecoratingStyledCellLabelProvider)
		{
			return ((DecoratingStyledCellLabelProvider)fLabelProvider).getStyledStringProvider().getStyledText(profile).getString();
		}
		if (fDefaultLabelProvider instanceof DecoratingStyledCellLabelProvider)
		{
 		    return ((DecoratingStyledCellLabelProvider)fDefaultLabelProvider).getStyledStringProvider().getStyledText(profile).getString();
		}
		return "";
	}
}
