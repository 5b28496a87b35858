/*
 * Sorts team debug sessions in place by repository URI, case-insensitively, with each result
 * multiplied by the sort direction.
 */
package com.ibm.debug.team.client.ui.internal.view;

import com.ibm.debug.team.client.ui.internal.artifacts.TeamDebugSession;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.viewers.Viewer;

public class TeamRepositoryComparator extends AbstractTeamDebugViewComparator
{

	@SuppressWarnings("unchecked")
	@Override
	public void sort(Viewer viewer, Object[] elements)
	{
		final int direction = getSortDirection();
		Arrays.sort(elements,
				new Comparator()
				{
					@Override
					public int compare(Object d1, Object d2)
					{
						// Any pair involving an element that is not a TeamDebugSession compares as
						// equal, so such elements are not reordered by this comparator.
						if ((d1 instanceof TeamDebugSession) && (d2 instanceof TeamDebugSession))
						{
							TeamDebugSession debugTeamSession1 = (TeamDebugSession) d1;
							TeamDebugSession debugTeamSession2 = (TeamDebugSession) d2;
							String s1 = debugTeamSession1.getRepositoryUri();
							String s2 = debugTeamSession2.getRepositoryUri();
							return (direction * s1.compareToIgnoreCase(s2));
						}
						return 0;
					}
				});

	}
}
