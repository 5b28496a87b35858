/*
 * Sorts team debug sessions in place by their users: getUsers joins each session's user keys into
 * one comma-separated string, and the strings are compared ignoring case, scaled by the sort
 * direction.
 */
package com.ibm.debug.team.client.ui.internal.view;

import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.artifacts.TeamDebugSession;
import com.ibm.debug.team.model.EDebugSession;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.jface.viewers.Viewer;

public class DeveloperComparator extends AbstractTeamDebugViewComparator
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
					eDebugSession1.getAttributes();
					TeamDebugSession debugTeamSession2 = (TeamDebugSession) d2;
					EDebugSession eDebugSession2 = debugTeamSession2.getEDebugSession();
					eDebugSession2.getAttributes();
					String s1 = getUsers(eDebugSession1);
					// The whole joined string is tested, so only a session whose sole user key is
					// the park id is relabelled with the localized nobody text and sorts under
					// that label instead of the raw id.
					if (s1.equals("com.ibm.debug.team.park")) //$NON-NLS-1$
					{
						s1 = Messages.TeamDebugViewMessages_nobody;
					}
					String s2 = getUsers(eDebugSession2);
					if (s2.equals("com.ibm.debug.team.park")) //$NON-NLS-1$
					{
						s2 = Messages.TeamDebugViewMessages_nobody;
					}
					return (direction * s1.compareToIgnoreCase(s2));
				}
				return 0;
			}
		});
	}
	
	/**
	 * Joins the user map's keys in the map's iteration order, e.g. keys u1 and u2 give "u1,u2"; an
	 * empty map gives an empty string.
	 */
	private String getUsers(EDebugSession eDebugSession)
	{
		EMap users = eDebugSession.getUsers();
		Object[] keys = users.keySet().toArray();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < keys.length; ++i)
		{
			String user = (String) keys[i];
			if (i > 0)
			{
				buf.append(','); // Separate entries with commas
			}
			buf.append(user);
		}
		return buf.toString();
	}
	
}
