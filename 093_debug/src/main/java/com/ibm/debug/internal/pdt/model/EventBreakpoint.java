/*
 * Abstract base for event breakpoints, as distinct from location-based ones.
 */
package com.ibm.debug.internal.pdt.model;

public abstract class EventBreakpoint extends Breakpoint
{
	private static final long serialVersionUID = 20080213L;

	EventBreakpoint()
	{}
}
