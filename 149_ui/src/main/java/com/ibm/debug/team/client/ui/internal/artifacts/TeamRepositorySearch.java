/*
 * Fills this search's result with every debug session each searched repository's team debug
 * service holds, whoever debugs them. Each repository is handled the same way as in the other
 * repository searches.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * All debug sessions in the repository.
 */
public class TeamRepositorySearch extends AbstractTeamRepositorySearch
{
    public TeamRepositorySearch(Object parent)
    {
        super(parent);
        setName(Messages.ArtifactsMessages_searchTeamRepository);
    }

    protected void backgroundSearch(String uri)
    {
        ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(uri);
        // A repository without the client library leaves fResult null, so it adds nothing and the
        // other repositories' sessions stay.
        if (library == null)
            return;
        try
        {
            startByMeSearch = debugByMeSearch = parkedDebugSessionSearch = false;
            EDebugSession[] debugSessions = library.getAllDebugSessions();
            fResult = (debugSessions != null ? new TeamSearchResult(uri, debugSessions, getName()) : null);
            teamRepositorySearch = true;
        } catch (TeamRepositoryException e)
        {
            // A failed query also leaves fResult null, and the other kinds' flags stay cleared.
            TeamDebugUIUtil.openErrorDialog(Messages.TeamDebugViewMessages_searching, Messages.ArtifactsMessages_errorOccurred, e);
        }
    }
}
