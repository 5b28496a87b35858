package com.ibm.debug.pdt.internal.core.model;

/**
 * A remote breakpoint has been deleted.
 */
public class BreakpointDeletedEvent extends BreakpointEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared


	BreakpointDeletedEvent(Object source, Breakpoint breakpoint)
	{
		super(source, breakpoint);
	}

	/**
	 * The listener must be an IBreakpointEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IBreakpointEventListener) listener).breakpointDeleted(this);
	}
}
