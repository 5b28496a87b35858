/*
 * Fills this search's result with the sessions that each searched repository's team debug service
 * holds for one fixed user id, not for a real user, so unlike DebuggedByMeSearch it needs no user
 * id.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * The debug sessions parked on the server: they were transferred to nobody.
 */
public class ParkedDebugSessionsSearch extends AbstractTeamRepositorySearch
{
    public ParkedDebugSessionsSearch(Object parent)
    {
        super(parent);
        setName(Messages.ParkedDebugSessionsSearch_0);
    }

    protected void backgroundSearch(String uri)
    {
        ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(uri);
        if (library == null)
            return;
        try
        {
            // The flags are static and shared by all searches, so the other kinds are cleared
            // first, and this one is set only after the query succeeds.
            startByMeSearch = debugByMeSearch = teamRepositorySearch = false;
            // The fixed id goes where DebuggedByMeSearch passes the user's own id.
            EDebugSession[] debugSessions = library.getDebugSessionByUser("com.ibm.debug.team.park"); //$NON-NLS-1$
            fResult = (debugSessions != null ? new TeamSearchResult(uri, debugSessions, getName()) : null);
            parkedDebugSessionSearch = true;
        } catch (TeamRepositoryException e)
        {
            TeamDebugUIUtil.openErrorDialog(Messages.TeamDebugViewMessages_searching, Messages.ArtifactsMessages_errorOccurred, e);
        }
    }
}
