package com.ibm.etools.iseries.edit.commands;

import com.ibm.lpex.core.LpexDocumentLocation;

/**
 * Container with information on matched item found.
 */
class MatchInfo 
{
    private LpexDocumentLocation loc = null; //search start location
    private LpexDocumentLocation match = null; //location where matching item exits
    /**
     * The name defaults to empty rather than null, so it is non-null until set otherwise.
     */
    private String matchInfoName = ""; //name of item when match found //$NON-NLS-1$
    
    public LpexDocumentLocation getLoc()
    {
        return loc;
    }

    public void setLoc(LpexDocumentLocation loc)
    {
        this.loc = loc;
    }

    public LpexDocumentLocation getMatch()
    {
        return match;
    }

    public void setMatch(LpexDocumentLocation match)
    {
        this.match = match;
    }

    public String getMatchInfoName()
    {
        return matchInfoName;
    }

    public void setMatchInfoName(String matchInfoName)
    {
        this.matchInfoName = matchInfoName;
    }

    /**
     * This is a shallow copy: both instances share the same location objects, so a change to one
     * of them shows in both.
     */
    public MatchInfo copy()
    {
        MatchInfo ret = new MatchInfo();
        ret.setLoc(getLoc()); //not need to copy Location objects
        ret.setMatch(getMatch());
        ret.setMatchInfoName(getMatchInfoName());
        return ret;
    }
}
