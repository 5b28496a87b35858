package com.ibm.debug.team.client.ui.internal.artifacts;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A search for team debug sessions, shown as a node of the team debug domain.
 */
public abstract class AbstractSearch extends TeamDebugElement
{
    public AbstractSearch(Object parent)
    {
        super(parent);
    }

    /**
     * Runs the search; in a background job when async is true.
     */
    public abstract void searchDebugSessions(IProgressMonitor monitor, boolean async);
}
