package com.ibm.debug.pdt.internal.core.model;

/**
 * Listener for the events of a breakpoint.
 */
public interface IBreakpointEventListener extends IModelEventListener
{
	public void breakpointChanged(BreakpointChangedEvent event);

	public void breakpointDeleted(BreakpointDeletedEvent event);
}
