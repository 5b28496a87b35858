/*
 * Search node for team areas that sets its display name under the given parent through the
 * inherited constructor and setName.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.client.ui.internal.Messages;

import org.eclipse.core.runtime.IProgressMonitor;

public class TeamAreaSearch extends AbstractSearch
{
    public TeamAreaSearch(Object parent)
    {
        super(parent);
        setName(Messages.TeamAreaSearch_teamArea);
    }

	@Override
	public void searchDebugSessions(IProgressMonitor monitor, boolean async)
	{
	}
}
