package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.dnd.TeamDebugHyperLinkHandler;
import com.ibm.debug.team.model.EDebugSession;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.IAdaptable;

/**
 * A debug session found in a team repository, with the repository it was found in. Its hyperlink
 * (the java.net.URI it adapts to) is what the team navigator opens to take the session.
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
        return null;
    }
}
