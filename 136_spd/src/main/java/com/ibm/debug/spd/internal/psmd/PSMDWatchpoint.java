/*
 * Watchpoint breakpoint that carries a variable id alongside the id and state kept by
 * PSMDBreakpoint.
 */
package com.ibm.debug.spd.internal.psmd;

public class PSMDWatchpoint extends PSMDBreakpoint
{
	private String fVid;

	public PSMDWatchpoint(String rid, Boolean state, String vid)
	{
		super(rid, state);
		fVid = vid;
	}
	
	public String getVid()
	{
		return fVid;
	}

	public void setVid(String vid)
	{
		this.fVid = vid;
	}
	
}
