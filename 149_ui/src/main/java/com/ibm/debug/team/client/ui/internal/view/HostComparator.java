/*
 * Sorts team debug sessions in place by their host attribute, comparing case-insensitively and
 * multiplying by the sort direction so the same code serves ascending and descending order.
 */
package com.ibm.debug.team.client.ui.internal.view;

import com.ibm.debug.team.client.ui.internal.artifacts.TeamDebugSession;
import com.ibm.debug.team.model.EDebugSession;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.jface.viewers.Viewer;

public class HostComparator extends AbstractTeamDebugViewComparator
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
					// The host value is looked up by key in each session's attribute map;
					// compareToIgnoreCase treats "Alpha" and "alpha" as equal, so such sessions
					// keep their incoming order under the stable Arrays.sort.
					String s1 = attributes1.get("host"); //$NON-NLS-1$
					String s2 = attributes2.get("host"); //$NON-NLS-1$
					return (direction * s1.compareToIgnoreCase(s2));
				}
				return 0;
			}
		});
	}
}
