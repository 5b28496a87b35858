package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.model.EDebugSession;

/**
 * A debug session found in a team repository, with the repository it was found in.
 */
public class TeamDebugSession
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
}
