package com.ibm.debug.team.client.ui.internal.view;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Sorts the team debug sessions by one column; the direction is 1 (ascending) or -1 (descending).
 */
public abstract class AbstractTeamDebugViewComparator extends ViewerComparator
{
	private int fSortDirection = 1;

	public int getSortDirection()
	{
		return fSortDirection;
	}

	public void setSortDirection(int direction)
	{
		fSortDirection = direction < 0 ? -1 : 1;
	}

	/**
	 * Reverses the direction, as when the same column is chosen again.
	 */
	public void toggleSortDirection()
	{
		fSortDirection = -fSortDirection;
	}
}
