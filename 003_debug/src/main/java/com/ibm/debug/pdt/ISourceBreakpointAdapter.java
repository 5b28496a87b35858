package com.ibm.debug.pdt;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * A contributor to the com.ibm.debug.pdt.isourcebreakpointadapter extension point: it lets the
 * PICL debugger set the source line breakpoints of another debug model in its engine.
 */
public interface ISourceBreakpointAdapter
{
	/**
	 * @return whether the breakpoint is a source line breakpoint this adapter handles
	 */
	public boolean isSourceLineBreakpoint(IBreakpoint breakpoint);

	/**
	 * @return the markers of all source line breakpoints this adapter handles
	 */
	public IMarker[] getSourceLineBreakpointMarkers() throws CoreException;

	/**
	 * Records that one more debug target has installed the breakpoint.
	 * 
	 * @return the new install count
	 */
	public int incrementSourceLineBreakpointInstallCount(IBreakpoint breakpoint) throws CoreException;

	/**
	 * Records that one debug target has removed the breakpoint.
	 * 
	 * @return the new install count
	 */
	public int decrementSourceLineBreakpointInstallCount(IBreakpoint breakpoint) throws CoreException;
}
