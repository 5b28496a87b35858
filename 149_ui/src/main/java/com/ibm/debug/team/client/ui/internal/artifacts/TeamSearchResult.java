package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.model.EDebugSession;

/**
 * The debug sessions one search found in one team repository, or in several joined.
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

    /**
     * The sessions of two results of one search together, first's first; the URI is first's.
     */
    public TeamSearchResult(TeamSearchResult first, TeamSearchResult second)
    {
        fRepositoryUri = first.fRepositoryUri;
        fSearchName = first.fSearchName;
        fSessions = new TeamDebugSession[first.fSessions.length + second.fSessions.length];
        System.arraycopy(first.fSessions, 0, fSessions, 0, first.fSessions.length);
        System.arraycopy(second.fSessions, 0, fSessions, first.fSessions.length, second.fSessions.length);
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
