package com.ibm.debug.pdt.core.breakpoints;

/**
 * This interface defines common breakpoint constants.
 */
public interface ICommonBreakpointConstants2 extends ICommonBreakpointConstants
{
	/**
	 * Breakpoint attribute storing the name of a program entry of this breakpoint 
	 * (value <code>"entryName"</code>).
	 * <p>
	 * The entry name does not include any path information.
	 * </p>
	 */	
	String SOURCE_ENTRY_NAME  = "entryName";
}
