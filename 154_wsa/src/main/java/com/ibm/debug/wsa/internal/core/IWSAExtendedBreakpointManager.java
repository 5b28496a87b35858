package com.ibm.debug.wsa.internal.core;

import java.util.List;

/**
 * Contributed through the extendedBreakpointManagers extension point. Lets another plug-in set
 * breakpoints of its own in the server and decide what happens when one of them is hit.
 */
public interface IWSAExtendedBreakpointManager
{
	/**
	 * Called once, right after the manager is created for a debug target.
	 */
	public void initialize(WSABreakpointManager wsaBreakpointManager, WSAJavaDebugTarget wsaJavaDebugTarget);

	/**
	 * Whether the breakpoint that was hit is one of this manager's.
	 */
	public boolean canHandleBreakpoint(WSAJavaBreakpoint breakpoint);

	/**
	 * Handles a hit of one of this manager's breakpoints and returns the suspend policy value
	 * (0 means no opinion; the largest value of all managers wins).
	 */
	public int handleBreakpointHit(WSAThread thread, List stackFrames, WSAJavaBreakpoint breakpoint);

	/**
	 * Sets the breakpoints the manager needs while step-by-step mode is on.
	 */
	public void setStepByStepBreakpoints();

	/**
	 * Removes the breakpoints set by setStepByStepBreakpoints.
	 */
	public void removeStepByStepBreakpoints();

	/**
	 * Called when the debug target goes away.
	 */
	public void cleanUp();
}
