package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.dnd.TeamDebugHyperLinkHandler;
import com.ibm.debug.team.client.ui.internal.transfer.TeamDebugContext;
import com.ibm.debug.team.common.service.ITeamDebugConstants;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.foundation.rcp.core.hyperlinks.ContextProvider;
import com.ibm.team.foundation.rcp.core.hyperlinks.StandardContextProvider;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.IAdaptable;

/**
 * A debug session found in a team repository, with the repository it was found in. Its hyperlink
 * (the java.net.URI it adapts to) is what the team navigator opens to take the session, with the
 * context it adapts to: the user who debugs the session now.
 */
public class TeamDebugSession implements IAdaptable
{
    private String fRepositoryUri;
    private EDebugSession fEDebugSession;

    public TeamDebugSession(String repositoryUri, EDebugSession eDebugSession)
    {
        fRepositoryUri = repositoryUri;
        fEDebugSession = eDebugSession;
    }

    public String getRepositoryUri()
    {
        return fRepositoryUri;
    }

    public EDebugSession getEDebugSession()
    {
        return fEDebugSession;
    }

    public <T> T getAdapter(Class<T> adapter)
    {
        if (adapter == URI.class)
        {
            try
            {
                return adapter.cast(TeamDebugHyperLinkHandler.encodeURI(fRepositoryUri, fEDebugSession.getId()));
            }
            catch (URISyntaxException e)
            {
                TeamDebugUIUtil.logError(e);
            }
        }
        if (adapter == ContextProvider.class)
        {
            return adapter.cast(new StandardContextProvider(new TeamDebugContext(ITeamDebugConstants.CONTEXT_ID_TEAM_DEBUG_VIEW,
                    TeamDebugUIUtil.getCurrentDebugUser(fEDebugSession))));
        }
        return null;
    }
}
