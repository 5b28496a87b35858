/*
 * Sorts team debug sessions in place by start time, read as a string attribute, parsed to a
 * millisecond count, wrapped in Date values and compared chronologically, with the sort direction
 * applied.
 */
package com.ibm.debug.team.client.ui.internal.view;

import com.ibm.debug.team.client.ui.internal.artifacts.TeamDebugSession;
import com.ibm.debug.team.model.EDebugSession;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.jface.viewers.Viewer;

public class TimestampComparator extends AbstractTeamDebugViewComparator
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
				if ((d1 instanceof TeamDebugSession) && (d2 instanceof TeamDebugSession))
				{
					TeamDebugSession debugTeamSession1 = (TeamDebugSession) d1;
					EDebugSession eDebugSession1 = debugTeamSession1.getEDebugSession();
					EMap<String,String> attributes1 = eDebugSession1.getAttributes();
					TeamDebugSession debugTeamSession2 = (TeamDebugSession) d2;
					EDebugSession eDebugSession2 = debugTeamSession2.getEDebugSession();
					EMap<String,String> attributes2 = eDebugSession2.getAttributes();
					String dateStr1 = attributes1.get("debugSession.startTime"); //$NON-NLS-1$
					// Long.valueOf parses the attribute as a decimal epoch-millisecond count, e.g.
					// "1000" becomes one second after the epoch; comparing the parsed numbers
					// rather than the strings keeps "900" before "1000", which a text comparison
					// would reverse.
					Date date1 = new Date(Long.valueOf(dateStr1).longValue());
					String dateStr2 = attributes2.get("debugSession.startTime"); //$NON-NLS-1$
					Date date2 = new Date(Long.valueOf(dateStr2).longValue());
					return (direction * date1.compareTo(date2));
				}
				return 0;
			}
		});
	}

}
