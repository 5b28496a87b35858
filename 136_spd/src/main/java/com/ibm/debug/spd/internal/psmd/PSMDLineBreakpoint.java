/*
 * Adds a line, held as a string and changeable after construction, to a breakpoint built from an
 * id and a state.
 */
package com.ibm.debug.spd.internal.psmd;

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
