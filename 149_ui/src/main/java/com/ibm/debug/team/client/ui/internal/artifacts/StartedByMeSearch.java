/*
 * Runs the "started by me" query for one repository URI. It resolves the current user's id, asks
 * that repository's team debug client library for the debug sessions owned by the user, and wraps
 * them in a search result named after this search. On success it also sets the inherited
 * search-kind flags to mark this search as the one that ran.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.repository.common.TeamRepositoryException;

public class StartedByMeSearch extends AbstractTeamRepositorySearch
{
    public StartedByMeSearch(Object parent)
    {
        super(parent);
        setName(Messages.StartedByMeSearch_startedByMe_0);
    }

    protected void backgroundSearch(String uri)
    {
        String userId = TeamDebugUIUtil.getUserId(uri);
        // A missing user id is only logged, and the query below still runs.
        if( userId == null )
        	TeamDebugUIUtil.logError("cannot find user id for uri: "+uri);
	    // query for debug session "owned-by" self
	    ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(uri);
		try
		{
		    EDebugSession[] debugSessions = library.getDebugSessionsByOwner(userId);
		    // A null array from the library leaves fResult null rather than holding an empty
		    // result.
		    fResult = (debugSessions != null ? new TeamSearchResult(uri, debugSessions, getName()) : null);
		    startByMeSearch = true;
	        // Clearing the other three flags keeps exactly one search kind marked after a
	        // successful run.
	        debugByMeSearch = parkedDebugSessionSearch = teamRepositorySearch = false;
		} catch (TeamRepositoryException e)
		{
			// On failure the error dialog is shown, and fResult and the flags keep their earlier
			// values.
			TeamDebugUIUtil.openErrorDialog(Messages.TeamDebugViewMessages_searching, Messages.ArtifactsMessages_errorOccurred, e);
		}
    }
}
