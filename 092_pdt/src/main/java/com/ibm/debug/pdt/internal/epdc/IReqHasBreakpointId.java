package com.ibm.debug.pdt.internal.epdc;

/**
 * A request about one breakpoint. A multi-request reply uses the id to find the request that
 * belongs to a breakpoint.
 */
public interface IReqHasBreakpointId
{
	/**
	 * @return the id of the breakpoint the request is about
	 */
	public int getBkptId();
}
