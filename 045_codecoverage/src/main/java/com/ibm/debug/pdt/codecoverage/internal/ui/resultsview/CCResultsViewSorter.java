/*
 * Orders the rows of the results view. Two locations compare by priority, and by name when column
 * 0 is selected. Two result adapters compare by the selected column: name, status, coverage,
 * level, date or error. That result is negated when the direction is descending. A location paired
 * with a result gives 0. setSortColumn changes the column and direction, and setNameLabelProvider
 * must have been called before results are sorted on column 0.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import java.util.Date;

import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class CCResultsViewSorter extends ViewerComparator {

	/**
	 * -1 means no column is chosen, so results compare equal through the default case and
	 * locations sort by priority only.
	 */
	private int fSortColumn = -1;
	/**
	 * 0 is ascending and 1 (DIRECTION_DESC) is descending; setSortColumn flips between the two
	 * with 1 - fDirection.
	 */
	private int fDirection;

	private DecoratingStyledCellLabelProvider fLabelProvider;

	private static final int DIRECTION_DESC = 1;

	@Override
	public int compare(Viewer viewer, Object first, Object second) {
		int ret = 0;

		// Folder - sort by priority and then by name
		if (first instanceof IResultLocation && second instanceof IResultLocation) {
			int priority1 = ((IResultLocation) first).getPriority();
			int priority2 = ((IResultLocation) second).getPriority();

			if (priority1 != priority2) {
				// Lower priority values sort first, whatever the column or direction.
				return priority1 - priority2;
			}
			else if (priority1 == priority2) {
				if (fSortColumn == 0) {
					return (((IResultLocation) first).getName()).compareTo(((IResultLocation) second).getName());
				}
			}
		}

		// Results - take into account the sortcolumn and sort direction
		if (first instanceof IResultAdapter && second instanceof IResultAdapter) {

			IResultAdapter result1 = (IResultAdapter) first;
			IResultAdapter result2 = (IResultAdapter) second;

			switch (fSortColumn) {
			case 0:
				// Negated here and again in descending mode. Choosing the name column sets
				// descending, so -(a vs b) * -1 restores A-to-Z order; a second click gives Z to
				// A.
				ret = -1 * getDecoratedName(result1).compareTo(getDecoratedName(result2));
				break;

			case 1:
				// Compares the integer status codes that ResultsLabelProvider assigns.
				ret = (ResultsLabelProvider.getStatus((IResultAdapter)first) - ResultsLabelProvider.getStatus((IResultAdapter)second));
				break;

			case 2:
				ret = Integer.compare(((IResultAdapter)first).getPercentCoverage(), ((IResultAdapter)second).getPercentCoverage());
				break;

			case 3:
				ret = compareLevels(result1, result2);
				break;

			case 4:
				ret = compareDates(result1, result2);
				break;

			case 5:
				ret = compareErrors(result1, result2);
				break;

			default:
			}

			// descending or ascending
			if (fDirection == DIRECTION_DESC) {
				ret *= -1;
			}
		}

		return ret;
	}

	private String getDecoratedName(IResultAdapter result) {
		return (fLabelProvider.getLabelDecorator() == null ? result.getName() : fLabelProvider.getLabelDecorator().decorateText(result.getName(), result));
	}

	private int compareLevels(IResultAdapter result1, IResultAdapter result2) {
		String level1 = result1.getLevel();
		String level2 = result2.getLevel();
		
		if (level1 != null) {
			// A result with a level sorts before one without it in ascending order, and two
			// missing levels compare equal; compareErrors treats errors the same way.
			return level2 != null ? level1.compareTo(level2) : -1;
		}
		else {
			return level2 != null ? 1 : 0;
		}
	}
	
	private int compareDates(IResultAdapter result1, IResultAdapter result2) {
		Date date1 = result1.getAnalyzedDate();
		Date date2 = result2.getAnalyzedDate();
		
		if (date1 != null) {
			// Unlike levels and errors, a missing date sorts first in ascending order.
			return date2 != null ? date1.compareTo(date2) : 1;
		}
		else {
			return date2 != null ? -1 : 0;
		}
	}
	
	private int compareErrors(IResultAdapter result1, IResultAdapter result2) {
		String error1 = result1.getResultError();
		String error2 = result2.getResultError();

		if (error1 != null) {		
			return error2 != null ? error1.compareTo(error2): -1;
		}
		else {
			return error2 != null ? 1 : 0;
		}
	}
	
	/**
	 * Sets the <code>fSortColumn</code> to be the specified columnNumber
	 * If <code>columnNumber</code> is already the same as <code>fSortColumn</code> then the sort
	 * direction is reversed
	 * 
	 * @param columnNumber
	 */
	public void setSortColumn(int columnNumber) {
		if (columnNumber < 0) {
			// A negative column falls back to name without changing the direction.
			fSortColumn = 0; // name
			return;
		}

		if (columnNumber == fSortColumn) {
			// Clicking the same column again flips the direction: 1 becomes 0 and 0 becomes 1.
			fDirection = 1 - fDirection;
		}
		else {
			fSortColumn = columnNumber;
			// A newly chosen column always starts descending.
			fDirection = DIRECTION_DESC;
		}
	}

	public void setNameLabelProvider(DecoratingStyledCellLabelProvider dLabelProvider) {
		fLabelProvider = dLabelProvider;
	}
}
