package com.ibm.debug.pdt.internal.core.model;

/**
 * A breakpoint has been added to a process.
 */
public class BreakpointAddedEvent extends ProcessEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final Breakpoint fBreakpoint;

	BreakpointAddedEvent(Object source, DebuggeeProcess process, Breakpoint breakpoint)
	{
		super(source, process);
		fBreakpoint = breakpoint;
	}

	public Breakpoint getBreakpoint()
	{
		return fBreakpoint;
	}

	/**
	 * The listener must be an IProcessEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IProcessEventListener) listener).breakpointAdded(this);
	}
}
