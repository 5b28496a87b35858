/*
 * Fills this search's result with the sessions that each searched repository's team debug service
 * lists for the current user's id there, labelled with this search's name; searchRepository in the
 * base class joins the per-repository results.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * The debug sessions that the user of the repository is debugging.
 */
public class DebuggedByMeSearch extends AbstractTeamRepositorySearch
{
    public DebuggedByMeSearch(Object parent)
    {
        super(parent);
        setName(Messages.TeamDebugViewMessages_debuggedByMe);
    }

    protected void backgroundSearch(String uri)
    {
        ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(uri);
        if (library == null)
            return;
        try
        {
            String userId = TeamDebugUIUtil.getUserId(uri);
            // The search-kind flags are static and shared by every search, so the other three are
            // cleared before the query, and this one is set only after it succeeds.
            startByMeSearch = parkedDebugSessionSearch = teamRepositorySearch = false;
            EDebugSession[] debugSessions = library.getDebugSessionByUser(userId);
            // A null array leaves fResult null, which searchRepository takes as nothing found, so
            // the other repositories' sessions are kept.
            fResult = (debugSessions != null ? new TeamSearchResult(uri, debugSessions, getName()) : null);
            debugByMeSearch = true;
        } catch (TeamRepositoryException e)
        {
            TeamDebugUIUtil.openErrorDialog(Messages.TeamDebugViewMessages_searching, Messages.ArtifactsMessages_errorOccurred, e);
        }
    }
}
