/*
 * Wraps the breakpoint id from an AtBreakPt report node. ReportProcessor passes it to the
 * connection model's setStateAtBreakpoint.
 */
package com.ibm.debug.spd.plsql.internal.psmd;

/**
 * PSMDAtBreakpoint
 * 
 *
 */
public class PSMDAtBreakpoint
{
    private String fBreakpointId;
    
    /**
     * Constructor
     */
    public PSMDAtBreakpoint(String breakpointId)
    {
        fBreakpointId = breakpointId;
    }
    
    public String getBreakpointId()
    {
        return fBreakpointId;
    }
    
    public void setBreakpointId(String s)
    {
        fBreakpointId = s;
    }
}
