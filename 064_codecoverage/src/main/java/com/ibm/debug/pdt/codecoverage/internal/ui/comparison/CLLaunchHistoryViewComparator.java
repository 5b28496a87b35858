/*
 * Orders the launch history table's rows by the column chosen through setSortColumn, which the
 * view calls on each header click and once at setup with the date column. The sort column and
 * direction fields are shared between setSortColumn and compare. compare builds a per-column
 * result, newest first for dates, and negates it when the direction is ascending.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.comparison;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.rational.llc.internal.ui.CoverageMessages;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Comparator class needed to sort the elements into the table. It manages
 * the correct sorting by columns (launch label, timestamp, launch state) and direction
 * (up/down).
 *
 */

public class CLLaunchHistoryViewComparator extends ViewerSorter 
{
	// sort column and direction
	private int fSortColumn = -1;

	/**
	 * Holds 0 for ascending or 1 for descending; the first call with a new column always sets
	 * descending.
	 */
	private int fDirection;
	private final int DIRECTION_ASC = 0;
	private final int DIRECTION_DESC = 1;

	// set sorting
	public void setSortColumn(int column) 
	{
	    // A negative column selects the state column but leaves the direction as it was.
	    if (column < 0) 
		{
	        fSortColumn = 0;
	        return;
	    }

	    if (column == fSortColumn) 
		{
			// Picking the same column again flips between 0 and 1.
			fDirection = 1 - fDirection;
		}
		else
		{
			fSortColumn = column;
			fDirection = DIRECTION_DESC;
		}
	}

	// compare the elements depend on the column.
	public int compare(Viewer viewer, Object o1, Object o2) 
	{
	    CLCoverageLaunch launch1 = (CLCoverageLaunch)o1;	    
	    CLCoverageLaunch launch2 = (CLCoverageLaunch)o2;

	    int result = 0;
	    switch (fSortColumn) 
	    {

	        case 0: // S
	        {
	            String state1 = CLCoverageViewerUtils.getLaunchStateAsString(launch1);
	            String state2 = CLCoverageViewerUtils.getLaunchStateAsString(launch2);
	            result = state1.compareTo(state2);
	            break;
	        }

	        case 1: // Launch
	        {
	            String name1 = launch1.getName();
	            String name2 = launch2.getName();
                // The active launch is compared by its formatted label, so the order follows the
                // text shown in the launch column.
                CLCoverageLaunch activeLaunch = CLCoverageService.getInstance().getActiveLaunch();
                if (launch1 == activeLaunch)
                {
                   name1 = MessageFormat.format( CoverageMessages.CoverageLaunchLabelProvider_1, name1 );
                }
                else if (launch2 == activeLaunch)
                {
                   name2 = MessageFormat.format( CoverageMessages.CoverageLaunchLabelProvider_1, name2 );
                }                
	            result = name1.compareTo(name2);
	            break;
	        }

	        case 2: // Date
	        {
	            long ts1 = launch1.getTimeStamp();
	            long ts2 = launch2.getTimeStamp();
                // Timestamps 100 and 200 give a difference of 100 and a result of 1, so the newer
                // launch sorts first before any reversal.
                long diff = ts2 - ts1;
                if (diff > 0)
                    result = 1;
                else if (diff < 0)
                    result = -1;
                else if (diff == 0)
                    result = 0;
	            break;
	        }

	        default:
	        {
	            result = 0;
	            break;
	        }
	    }

	    // reverse the column contents depending the direction (up/down) of the column
	    if (fDirection == DIRECTION_ASC) 
	    {
	        // Negating reverses each column's order for ascending, so dates then list oldest
	        // first.
	        result = result * -1;
	    }

	    return result;    
	}    
}
