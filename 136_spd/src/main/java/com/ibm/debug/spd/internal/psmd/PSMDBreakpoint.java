package com.ibm.debug.spd.internal.psmd;

/**
 * PSMDBreakpoint
 *
 */
public class PSMDBreakpoint
{
    private String fRid;
    /**
     * Boolean object, so the state can be null as well as true or false; code that unboxes it must
     * handle null.
     */
    private Boolean fState;

    /**
     * Constructor
     */
    public PSMDBreakpoint(String rid, Boolean state)
    {
        fRid = rid;
        fState = state;
    }

    /**
     * @return Returns the routine id.
     */
    public String getRid()
    {
        return fRid;
    }

    public void setRid(String s)
    {
        fRid = s;
    }

    /**
     * @return Returns the state.
     */
    public Boolean getState()
    {
        return fState;
    }

    /**
     * @param state The state to set.
     */
    public void setState(Boolean state)
    {
        fState = state;
    }
}
