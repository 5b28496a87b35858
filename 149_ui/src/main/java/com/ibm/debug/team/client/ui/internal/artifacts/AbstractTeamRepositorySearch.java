package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A search that asks the team debug service of each repository for debug sessions (a repository
 * not logged in once the user has logged in to it).
 * Subclasses do the query for one repository in backgroundSearch and leave what they found in
 * fResult, which then holds what all the repositories of the search found; the flags tell which
 * kind of search produced the last result.
 */
public abstract class AbstractTeamRepositorySearch extends AbstractSearch
{
    protected static boolean startByMeSearch;
    protected static boolean debugByMeSearch;
    protected static boolean parkedDebugSessionSearch;
    protected static boolean teamRepositorySearch;

    protected TeamSearchResult fResult;

    public AbstractTeamRepositorySearch(Object parent)
    {
        super(parent);
    }

    /**
     * Queries the repository at uri and sets fResult.
     */
    protected abstract void backgroundSearch(String uri);

    /**
     * The URIs of the repositories that are logged in.
     */
    protected String[] getRepositoryURIs()
    {
        ITeamRepository[] repositories = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
        java.util.ArrayList<String> uris = new java.util.ArrayList<String>();
        for (int i = 0; i < repositories.length; i++)
        {
            if (repositories[i].loggedIn())
            {
                uris.add(repositories[i].getRepositoryURI());
            }
        }
        return uris.toArray(new String[uris.size()]);
    }

    public void searchDebugSessions(IProgressMonitor monitor, boolean async)
    {
        final String[] uris = getRepositoryURIs();
        synchronized (this)
        {
            fResult = null;
        }
        if (!async)
        {
            for (int i = 0; i < uris.length; i++)
            {
                searchRepository(uris[i]);
            }
            return;
        }
        // a repository that is not logged in (a log-in refused before, too) asks for the log-in
        // first and is searched once it is logged in
        ITeamRepository[] repositories = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
        for (int i = 0; i < repositories.length; i++)
        {
            final String uri = repositories[i].getRepositoryURI();
            Job job = new Job(Messages.AbstractTeamRepositorySearch_0)
            {
                protected IStatus run(IProgressMonitor jobMonitor)
                {
                    searchRepository(uri);
                    return Status.OK_STATUS;
                }
            };
            if (repositories[i].loggedIn())
                job.schedule();
            else
                TeamDebugUIUtil.loginAndRunJob(repositories[i], job);
        }
    }

    /**
     * Runs backgroundSearch for one repository and keeps what the other repositories of the same
     * search found; one repository at a time, as backgroundSearch sets the shared fResult.
     */
    private synchronized void searchRepository(String uri)
    {
        TeamSearchResult others = fResult;
        fResult = null;
        backgroundSearch(uri);
        if (others != null)
            fResult = (fResult != null ? new TeamSearchResult(others, fResult) : others);
    }

    /**
     * What the last search found in all its repositories, or null.
     */
    public TeamSearchResult getResult()
    {
        return fResult;
    }
}
