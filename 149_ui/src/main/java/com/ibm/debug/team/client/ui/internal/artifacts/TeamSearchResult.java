package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.model.EDebugSession;

/**
 * The debug sessions one search found in one team repository.
 */
public class TeamSearchResult
{
    private String fRepositoryUri;
    private TeamDebugSession[] fSessions;
    private String fSearchName;

    public TeamSearchResult(String repositoryUri, EDebugSession[] sessions, String searchName)
    {
        fRepositoryUri = repositoryUri;
        fSearchName = searchName;
        fSessions = new TeamDebugSession[sessions.length];
        for (int i = 0; i < sessions.length; i++)
        {
            fSessions[i] = new TeamDebugSession(repositoryUri, sessions[i]);
        }
    }

    public String getRepositoryUri()
    {
        return fRepositoryUri;
    }

    public TeamDebugSession[] getSessions()
    {
        return fSessions;
    }

    public String getSearchName()
    {
        return fSearchName;
    }
}
