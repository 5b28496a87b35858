/*
 * Adds getters for function, module, part and file names. Each value is read straight from the
 * wrapped ECPBreakpoint and is null when that field is absent.
 */
package com.ibm.debug.internal.pdt.model;

/**
 * Represents all location breakpoints.
 */
public abstract class LocationBreakpoint extends Breakpoint
{
	private static final long serialVersionUID = 20080213L;


	LocationBreakpoint()
	{}
	
	protected String getFunctionName()
	{
		return _epdcBkp.getEntryName();
	}
	
	protected String getModuleName()
	{
		return _epdcBkp.getModuleName();
	}
	
	protected String getPartName()
	{
		return _epdcBkp.getPartName();
	}
	
	protected String getFileName()
	{
		return _epdcBkp.getFileName();
	}
}
