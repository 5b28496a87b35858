/*
 * Builds the root content for a team navigator domain. It holds one group element with four search
 * nodes and exposes them through getChildren, plus content and label providers that are created on
 * first request. Opening a selection whose first element is a search runs that search and records
 * it as the last search action. Any other selection goes to Domain's own open handling.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.client.ui.Activator;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.team.process.rcp.ui.teamnavigator.Domain;

import java.util.ArrayList;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreePathContentProvider;
import org.eclipse.jface.viewers.ITreePathLabelProvider;
import org.eclipse.ui.IWorkbenchPartSite;

public class TeamDebugDomain extends Domain
{
    /**
     * Holds only the top-level group, so contains and getChildren never see the search nodes
     * nested inside it.
     */
    private ArrayList                      fChildren;
    private DomainContentProvider          fContentProvider;
    private DomainLabelProvider            fLabelProvider;

    public TeamDebugDomain()
    {
        init();
    }

    private void init()
    {
        // create groups
        TeamDebugElement searchTeamDebugSessions = new TeamDebugElement(this);
        searchTeamDebugSessions.setName(Messages.TeamDebugViewMessages_searchTeamDebugSessions);

        // The order of these add calls is the order in which the group returns its children.
        searchTeamDebugSessions.add(new StartedByMeSearch(searchTeamDebugSessions));
        searchTeamDebugSessions.add(new DebuggedByMeSearch(searchTeamDebugSessions));
        searchTeamDebugSessions.add(new ParkedDebugSessionsSearch(searchTeamDebugSessions));
        searchTeamDebugSessions.add(new TeamRepositorySearch(searchTeamDebugSessions));

        fChildren = new ArrayList();
        fChildren.add(searchTeamDebugSessions);
    }

    public boolean contains(Object element)
    {
        return fChildren.contains(element);
    }

    public ITreePathContentProvider getContentProvider()
    {
        // The provider is created on the first request and the same instance is returned
        // afterwards.
        if (fContentProvider == null)
            fContentProvider = new DomainContentProvider();
        return fContentProvider;
    }

    public ITreePathLabelProvider getLabelProvider()
    {
        if (fLabelProvider == null)
            fLabelProvider = new DomainLabelProvider();
        return fLabelProvider;
    }

    public Object[] getChildren()
    {
        return fChildren.toArray();
    }
    
    public boolean open(IWorkbenchPartSite partSite, IStructuredSelection selection)
    {
    	// A null selection fails the instanceof test and falls through to super.open.
    	if( selection instanceof IStructuredSelection && !selection.isEmpty() )
    	{
    		Object obj = selection.getFirstElement();
    		if( obj instanceof AbstractSearch )
    		{
    			((AbstractSearch)obj).searchDebugSessions(new NullProgressMonitor(), true);
    			// The search is recorded as the last search action only after searchDebugSessions
    			// returns, and true tells the caller the open was handled.
    			Activator.setLastSearchAction((AbstractSearch)obj);
    			return true;
    		}
    	}
    	return super.open(partSite, selection);
    }
    
}
