/*
 * Adds a line to the rid-and-state breakpoint, stored as a String rather than a number.
 */
package com.ibm.debug.spd.oracle.internal.psmd;

public class PSMDLineBreakpoint extends PSMDBreakpoint 
{
	private String fLine;
	
	public PSMDLineBreakpoint(String rid, Boolean state, String line)
	{
		super(rid, state);
		fLine = line;
	}
	
	public String getLine()
	{
		return fLine;
	}
	
	public void setLine(String line)
	{
		fLine = line;
	}
}
