/*
 * Pairs a routine id string with a Boolean state. Both are stored as given, and the boxed Boolean
 * may be null.
 */
package com.ibm.debug.spd.plsql.internal.psmd;

public class PSMDBreakpoint 
{
	private String fRid;
	private Boolean fState;
	
	public PSMDBreakpoint(String rid, Boolean state)
	{
		fRid = rid;
		fState = state;
	}
	
	public String getRid()
	{
		return fRid;
	}
	
	public void setRid(String rid)
	{
		fRid = rid;
	}
	
	public Boolean getState()
	{
		return fState;
	}
	
	public void setState(Boolean state) 
	{
		fState = state;
	}
}
