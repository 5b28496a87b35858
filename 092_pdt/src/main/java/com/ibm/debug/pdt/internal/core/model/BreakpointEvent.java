package com.ibm.debug.pdt.internal.core.model;

/**
 * An event about a breakpoint.
 */
public abstract class BreakpointEvent extends ModelEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final Breakpoint fBreakpoint;

	BreakpointEvent(Object source, Breakpoint breakpoint)
	{
		super(source);
		fBreakpoint = breakpoint;
	}

	public Breakpoint getBreakpoint()
	{
		return fBreakpoint;
	}
}
